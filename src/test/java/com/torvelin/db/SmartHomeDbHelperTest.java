package com.torvelin.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.smarthome.host.Host;
import com.torvelin.dao.ApplianceDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The one database is used by the screens and the link's thread at once: a DAO's close leaves it open for a caller
 * that still holds it, and the last close shuts the file, so that a downloaded copy is opened afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeDbHelperTest {

	@Test
	public void aDaosCloseLeavesTheDatabaseOpenForAnotherCallerUntilTheLastClose() throws Exception {
		Host.prepare(true, 0);
		Context context = Host.context();
		SQLiteDatabase held = SmartHomeDbHelper.getInstance(context).getReadableDatabase();
		new ApplianceDao(context).findById(1);
		assertTrue(held.isOpen());
		held.close();
		assertFalse(held.isOpen());
	}
}
