/*
 * Submit button on the admin user edit screen: it reads both password fields and trims them. When
 * they are equal, it passes the value through validateInput before calling saveChanges. Mismatched
 * entries only show a toast.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class AccountUserEditSubmitClickListener implements View.OnClickListener {
		private final ActivitySetAccounAdmintUserEdit activity;
	    
		AccountUserEditSubmitClickListener(ActivitySetAccounAdmintUserEdit activity) {
	    	this.activity = activity;
	    }
			public void onClick(View arg0) {
				activity.inputValue = activity.passwordEdit.getText().toString().trim();
				activity.confirmValue = activity.passwordAgainEdit.getText().toString().trim();

				// The comparison happens after trimming, so "abc " and "abc" count as equal; two
				// empty fields also match and are left to validateInput.
				if (activity.inputValue.equals(activity.confirmValue)) {
					switch (activity.mode) {
					case 111:
						if (activity.validateInput(activity.inputValue)) {
							activity.saveChanges();
						}
						break;
					case 112:
						if (activity.validateInput(activity.inputValue)) {
							activity.saveChanges();
						}
						break;
					case 113:
						if (activity.validateInput(activity.inputValue)) {
							activity.saveChanges();
						}
						break;
					case 114:
						if (activity.validateInput(activity.inputValue)) {
							activity.saveChanges();
						}
						break;
					case 115:
						if (activity.validateInput(activity.inputValue)) {
							activity.saveChanges();
						}
						break;

					// Modes 111 to 115 all take the same path; any other mode ignores the click.
					default:
						break;
					}
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.str_cannot_match), Toast.LENGTH_SHORT).show();
				}
			}
		}
