/*
 * Adds the current scene to the home-screen favorites: if it is already a favorite, a toast says
 * so; otherwise, if there is room, it marks the button and sends a Favorite request through the
 * session's sync manager.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.linxee.smarthome.R;

class SceneFavoriteListener implements View.OnClickListener
{
	final ActivityScene scene;

	private final Button button;
	private final int dialogId;


	SceneFavoriteListener(ActivityScene scene, Button button, int dialogId)
	{
		super();
		this.scene = scene;
		this.button = button;
		this.dialogId = dialogId;
	}

	@Override
	public void onClick(View v)
	{
		if (scene.favorited)
		{
			Toast.makeText(scene, scene.getResources().getString(R.string.str_home_already), Toast.LENGTH_LONG).show();
		}
		else
		{
			// The home screen holds at most six favorites
			if (scene.favoriteIndex < 6)
			{
				button.setBackgroundResource(R.drawable.i_bg_favorite_yes);
				// The fresh sequence number is stored in the screen's requestId field and then
				// used as the id of the request sent below.
				scene.requestId = scene.session.nextSequence();

				final String[] keys = { "ContentID", "ContentType", "Sequence" };
				// Values line up by position with the keys: the content id, the content type as a
				// string, then the sequence.
				final Object[] values = { scene.favorite.getContentId(), scene.favorite.getContentType().toString(), scene.favorite.getSequence() };
				scene.session.syncManager.sendObjectRequest(scene.requestId, "Favorite", keys, values);

				scene.removeDialog(dialogId);
			}
			else
			{
				Toast.makeText(scene, scene.getResources().getString(R.string.str_home_full), Toast.LENGTH_LONG).show();
			}
		}
	}

}
