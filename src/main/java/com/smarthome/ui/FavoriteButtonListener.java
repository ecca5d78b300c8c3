/*
 * Adds the activity's favoriteItem to favorites through the sync manager unless it is already a
 * favorite or the favorites are full. On success, the button shows the favorite-on background and
 * the given dialog is removed.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.linxee.smarthome.R;

class FavoriteButtonListener implements View.OnClickListener {

	final ActivityElectrical activity;
	private final Button button;
	private final int dialogId;

	FavoriteButtonListener(ActivityElectrical activityElectrical, Button btnFavorite,
			int id) {
		super();
		this.activity = activityElectrical;
		this.button = btnFavorite;
		this.dialogId = id;
	}

	@Override
	public void onClick(View v) {
		if (activity.isFavorite) {
			Toast.makeText(activity, activity.getResources()
					.getString(R.string.str_home_already),
					Toast.LENGTH_LONG).show();
			return;
		}

		int maxfavorite = 6;
		// Six slots: with favoriteSlot at 5 the request is sent, and at 6 or more the full toast
		// appears.
		if (activity.favoriteSlot < maxfavorite) {
			button.setBackgroundResource(R.drawable.i_bg_favorite_yes);
			activity.requestId = System.currentTimeMillis();
			String[] columns = { "ContentID", "ContentType", "Sequence" };
			// Values pair with the columns by index; the content type is sent as its string form.
			Object[] values = { activity.favoriteItem.getContentId(),
					activity.favoriteItem.getContentType().toString(),
					activity.favoriteItem.getSequence() };
			activity.appService.syncManager.sendObjectRequest(activity.requestId, "Favorite",
					columns, values);
			activity.removeDialog(dialogId);
		} else {
			Toast.makeText(activity, activity.getResources()
					.getString(R.string.str_home_full), Toast.LENGTH_LONG)
					.show();
		}
	}
}
