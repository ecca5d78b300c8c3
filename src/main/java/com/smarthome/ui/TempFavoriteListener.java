/*
 * Adds the current temp-screen scene to the home-screen favorites: an existing favorite gets an
 * already-there toast, and otherwise, if there is room, the button is marked and a Favorite
 * request goes out through the data service's sync manager.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.linxee.smarthome.R;

class TempFavoriteListener implements View.OnClickListener
{
	final ActivitySceneTemp temp;

	private final Button button;
	private final int dialogId;


	TempFavoriteListener(ActivitySceneTemp temp, Button button, int dialogId)
	{
		super();
		this.temp = temp;
		this.button = button;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v)
	{
		if (temp.isFavorite)
		{
			Toast.makeText(temp, temp.getResources().getString(R.string.str_home_already), Toast.LENGTH_LONG).show();
		}
		else
		{
			// The home screen holds at most six favorites
			if (temp.favoriteIndex < 6)
			{
				button.setBackgroundResource(R.drawable.i_bg_favorite_yes);
				// The new sequence number is kept in the screen's sessionId field and used as the
				// id of the request sent below.
				temp.sessionId = temp.dataService.nextSequence();

				final String[] keys = { "ContentID", "ContentType", "Sequence" };
				// Values match the keys by position: the content id, the content type as a string,
				// then the sequence.
				final Object[] values = { temp.favorite.getContentId(), temp.favorite.getContentType().toString(), temp.favorite.getSequence() };
				temp.dataService.syncManager.sendObjectRequest(temp.sessionId, "Favorite", keys, values);

				temp.removeDialog(dialogId);
			}
			else
			{
				Toast.makeText(temp, temp.getResources().getString(R.string.str_home_full), Toast.LENGTH_LONG).show();
			}
		}
	}
}
