/*
 * Holds the title view of one alarm row so that getView skips repeated findViewById lookups.
 */
package com.torvelin.adapter;

import android.widget.TextView;

final class AlarmItemHolder
{
	TextView title;
}
