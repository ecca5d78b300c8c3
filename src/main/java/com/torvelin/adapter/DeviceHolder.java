/*
 * Caches a device row's name view for reuse and keeps a reference to the adapter that created it.
 */
package com.torvelin.adapter;

import android.widget.TextView;

public final class DeviceHolder
{
	public TextView nameView;
	final DeviceAdapter adapter;

	public DeviceHolder(DeviceAdapter deviceHolder) {
		this.adapter=deviceHolder;
	}
}
