/*
 * Shows a grid of icons whose images are read from an assets folder and lets the user mark one as
 * selected. getView loads each ".png" name from the folder, sizes each cell to 90 by 90 dp, gives
 * the cell's content layout its position as view id, and attaches an IconClickListener to it. The
 * listener shares selectedPosition and clickedPosition with this adapter. getView paints the
 * selected cell's background, and the listener moves the highlight by looking up the old cell
 * through the host dialog using that position id.
 */
package com.torvelin.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.linxee.smarthome.R;
import com.smarthome.ui.ChangeIconDialog;
import com.torvelin.util.DisplayUtil;

import java.io.IOException;
import java.io.InputStream;

public class IconAdapter extends BaseAdapter {

	/**
	 * Icon file names, one per grid cell; the array length is the item count.
	 */
	String[] iconNames = null;
	/**
	 * Position drawn with the selected background. -1 means none, and clicks update it.
	 */
	int selectedPosition = -1;
	private LayoutInflater inflater = null;
	/**
	 * Position of the cell last painted as selected. The listener reads it to restore that cell's
	 * normal background; -1 means none yet.
	 */
	int clickedPosition = -1;
	Context context;
	ChangeIconDialog host;
	private AssetManager assets=null;
	String folder=null;

	public IconAdapter(ChangeIconDialog host, Context context,
			String[] iconNames, int selectedPosition,String folder) {
		this.iconNames = iconNames;
		this.context = context;
		this.folder=folder;
		inflater = LayoutInflater.from(context);
		this.host = host;
		this.selectedPosition = selectedPosition;
		// Assets come from the host dialog's context, not from the context argument.
		this.assets=host.getContext().getResources().getAssets();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return iconNames.length;
	}

	@Override
	public Object getItem(int position) {
		return iconNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InputStream stream = null; 
		IconHolder holder = null;
		if (convertView == null) {
			holder = new IconHolder(this);
			convertView = inflater.inflate(R.layout.l_item_set_icon, null);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.id_itemImage_icon);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.id_lay_content);

			// Set only when a view is created. Recycled views keep this 90 dp square size.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					DisplayUtil.dip2px(context, 90.0F),
					DisplayUtil.dip2px(context, 90.0F));
			convertView.setLayoutParams(param);

			convertView.setTag(holder);
		} else {
			holder = (IconHolder) convertView.getTag();
		}
		if (iconNames.length > position) {
			String iconName = iconNames[position];
			// Only names ending in ".png", in any case, are loaded; other names leave the
			// ImageView as it is. The name is lowercased for the path, so folder "icons" and
			// "Star.PNG" open "icons/star.png".
			if (iconName.toLowerCase().endsWith(".png")) {
                 try {
					stream=this.assets.open(folder+"/"+iconNames[position].toLowerCase());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// stream is still null when open failed, and the image is then left unchanged.
				if (stream != null) {
					// The bitmap about to be replaced is recycled first to free its memory, unless
					// it is already recycled.
					BitmapDrawable oldImage = (BitmapDrawable) holder.iconView.getDrawable();
					if (oldImage != null && !oldImage.getBitmap().isRecycled()) {
						oldImage.getBitmap().recycle();
					}
					holder.iconView.setImageBitmap(BitmapFactory
							.decodeStream(stream));
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The position is also used as the view id, so the click listener and host.findViewById
		// can map a cell back to its index.
		holder.contentLayout.setId(position);
		holder.contentLayout.setOnClickListener(new IconClickListener(this));

		// The selected cell is also recorded as clickedPosition, so the listener can remove its
		// highlight on the next click.
		if (position == selectedPosition) {
			if (holder.contentLayout != null) {
				holder.contentLayout
						.setBackgroundResource(R.drawable.i_set_change_icon_bg_select);
			}
			clickedPosition = position;
		} else {
			if (holder.contentLayout != null) {
				holder.contentLayout
						.setBackgroundResource(R.drawable.i_set_change_icon_bg_normal);
			}
		}
		return convertView;
	}
}
