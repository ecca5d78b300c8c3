/*
 * Submit button on the user account screen: it trims and compares the two entry fields, and for
 * modes 111 to 115 it calls submitChange when validateInput accepts the value. Modes 113 and 114
 * also refuse a number equal to the current user's other phone field: getPhone2 for mode 113 and
 * getPhone1 for mode 114.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Toast;

import com.linxee.smarthome.R;

class AccountUserSubmitClickListener implements View.OnClickListener {
		private final ActivitySetAccountUser activity;
	    
		AccountUserSubmitClickListener(ActivitySetAccountUser activity) {
	    	this.activity = activity;
	    }
			public void onClick(View arg0) {
				activity.inputValue = activity.passwordEdit.getText().toString().trim();
				activity.extraText = activity.passwordAgainEdit.getText().toString().trim();

				if (activity.inputValue.equals(activity.extraText)) {
					switch (activity.mode) {
					case 111:
						if (activity.validateInput(activity.inputValue)) {
							activity.submitChange();
						}
						break;
					case 112:
						if (activity.validateInput(activity.inputValue)) {
							activity.submitChange();
						}
						break;
					case 113:
						if (activity.validateInput(activity.inputValue)) {
							String userNo;
							// If any part of this lookup throws, such as a NullPointerException
							// from a null profile or user, the change is submitted without the
							// comparison.
							try {
								userNo = activity.userManager.getUserByName(activity.app.getProfile().getName()).getPhone2();
							} catch (Exception e) {
								activity.submitChange();
								break;
							}
							// Example: with a stored second number of 555 and an input of 555, the
							// toast appears and nothing is sent.
							if (userNo.equals(activity.inputValue)) {
								Toast.makeText(activity, activity.getResources().getString(R.string.str_number_cannot_same), Toast.LENGTH_SHORT).show();
								break;
							}
							activity.submitChange();
						}
						break;
					case 114:
						if (activity.validateInput(activity.inputValue)) {
							String modelNo;
							try {
								modelNo = activity.userManager.getUserByName(activity.app.getProfile().getName()).getPhone1();
							} catch (Exception e) {
								activity.submitChange();
								break;
							}
							if (modelNo.equals(activity.inputValue)) {
								Toast.makeText(activity, activity.getResources().getString(R.string.str_number_cannot_same), Toast.LENGTH_SHORT).show();
								break;
							}
							activity.submitChange();
						}
						break;
					case 115:
						if (activity.validateInput(activity.inputValue)) {
							activity.submitChange();
						}
						break;

					// Unknown modes ignore the click.
					default:
						break;
					}
				} else {
					Toast.makeText(activity, activity.getResources().getString(R.string.str_cannot_match), Toast.LENGTH_SHORT).show();
				}
			}
		}
