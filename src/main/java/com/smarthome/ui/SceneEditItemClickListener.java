/*
 * Opens the scene device detail screen for the clicked item. The item's Rect is read from the
 * view's tag, so each clickable view must carry a Rect tag, and it is passed on as a serializable
 * extra.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvelin.model.Rect;

class SceneEditItemClickListener implements View.OnClickListener {
	
	SceneEditItemClickListener(ActivitySetSceneModelEdit owner) {
		mOwner = owner;
	}
	
	private	final ActivitySetSceneModelEdit mOwner;
	

			public void onClick(View v) {

				Rect detail = (Rect) v.getTag();

				Intent intent = new Intent(mOwner,ActivitySetSceneModelDeviceDetail.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("com.lenovo.bean.ser", detail);
				intent.putExtras(bundle);
				mOwner.startActivity(intent);

			}
		}
