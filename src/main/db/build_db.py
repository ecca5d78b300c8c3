#!/usr/bin/env python3
"""Builds src/main/assets/SmartHome.db from schema.sql (run: python3 src/main/db/build_db.py [out.db] [extra.sql ...])."""
import os
import sqlite3
import sys

here = os.path.dirname(os.path.abspath(__file__))
out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(here, '..', 'assets', 'SmartHome.db')
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute('PRAGMA page_size = 1024')
for sql in [os.path.join(here, 'schema.sql')] + sys.argv[2:]:
    with open(sql, encoding='utf-8') as f:
        db.executescript(f.read())
db.commit()
db.execute('VACUUM')
db.close()
