/*
 * Validates and saves a scene name typed in the name dialog. The text is kept in the owner's
 * tempName and checked in turn for being empty, for allowed characters, for being all blank and
 * for clashing with another scene. Only a name that differs from the current one is sent, as an
 * update of the Scene row with the matching ID, after the progress display and a fresh request id
 * are set up.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class SceneEditNameSaveListener implements View.OnClickListener {
		
		private final EditText nameEditText;
		SceneEditNameSaveListener(ActivitySetSceneModelEdit owner,EditText  nameInput) {
			mOwner = owner;
			nameEditText = nameInput;
		}
		
		private	final ActivitySetSceneModelEdit mOwner;
		
		public void onClick(View v) {

			mOwner.tempName = nameEditText.getText().toString();

			if (mOwner.tempName.length() > 0) {
				if(!InputValidator.isValidName(mOwner.tempName))
				{
					Toast.makeText(mOwner, mOwner.getResources().getString(R.string.s_msg_name), Toast.LENGTH_SHORT)
					.show();
				}
				else
				{
				// This check runs only after the validator has accepted the text, so an all-space
				// name still gets the empty-name message; each failure leaves the dialog open.
				if (mOwner.tempName.trim().length() == 0) {
					Toast.makeText(mOwner, mOwner.getResources().getString(R.string.st_scenenamenonull), Toast.LENGTH_SHORT)
							.show();
					return;
				} else

				if (mOwner.tempName.compareTo(mOwner.scene.getName()) != 0
						&& mOwner.sceneDao.isSceneNameExists(mOwner.tempName)) {
					Toast.makeText(mOwner, mOwner.getResources().getString(R.string.st_scenenameused), Toast.LENGTH_SHORT)
							.show();
					return;
				}


				// The comparison is exact, so re-entering the current name sends no request but
				// still closes the dialog.
				if(mOwner.tempName.compareTo(mOwner.scene.getName())!=0)
				{					
				 mOwner.showUpdateProgress();				
				 mOwner.updateRequestId = mOwner.session.nextSequence();

				String[] fieldNames = { "Name" };
				Object[] fieldValues = { mOwner.tempName };

				String[] whereFieldNames = { "ID" };
				Object[] whereFieldValues = { mOwner.scene.getId() };
				mOwner.session.syncManager.sendDualRequest(
						mOwner.updateRequestId, "Scene", fieldNames,
						fieldValues, whereFieldNames, whereFieldValues);
				}
				mOwner.removeDialog(1);
				}
			
			} else {
				Toast.makeText(mOwner, mOwner.getResources().getString(R.string.st_scenenamenonull), Toast.LENGTH_SHORT)
						.show();
			}

		}

	}
