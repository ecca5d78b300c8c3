/*
 * Caches a grid cell's image view and its clickable content layout, and keeps the adapter that
 * created the holder.
 */
package com.torvelin.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class IconHolder
{
	public ImageView iconView;
	public RelativeLayout contentLayout;
	final IconAdapter adapter;

	public IconHolder(IconAdapter iconHolder) {
		this.adapter=iconHolder;
	}
}
