/*
 * Checks a new name for currentTheme typed into nameInput. When the name differs from the current
 * one, it sends a request that sets column Name on the LEDTheme row whose ID equals themeId. The
 * checks run in order and stop at the first failure with a short toast: empty text, rejection by
 * InputValidator, whitespace-only text, then a clash with another existing theme name.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class LedThemeNewAddEditSaveClickListener implements
		android.view.View.OnClickListener {

	final ActivitySetLedThemeNewAdd activity;
	private final EditText nameInput;

	LedThemeNewAddEditSaveClickListener(ActivitySetLedThemeNewAdd activity, EditText editText) {
		this.activity = activity;
		this.nameInput = editText;

	}

	@Override
	public void onClick(View v) {
		// editedThemeName is written before any check, so a rejected entry still replaces the
		// activity's previous value, and later logging reads that value.
		activity.editedThemeName = nameInput.getText().toString();
		if (activity.editedThemeName.length() > 0) {
			/************** 检验主题名称规则 *******************/
			if (!InputValidator.isValidName(activity.editedThemeName)) {
				Toast.makeText(
						activity,
						new StringBuilder().append(
								activity.getResources().getString(
										R.string.s_msg_name)).toString(),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (activity.editedThemeName.trim().length() == 0) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.str_theme_name_cannot_null), Toast.LENGTH_SHORT)
						.show();
				return;
			}else if(activity.editedThemeName.compareTo(activity.currentTheme.getName()) != 0
					&& activity.themeStore.isThemeNameExists(activity.editedThemeName)){
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.str_theme_name_exists), Toast.LENGTH_SHORT)
						.show();
				return;
			}else{
				if (activity.editedThemeName.compareTo(activity.currentTheme.getName()) != 0) {
					/************** 设置主题名称 *******************/
					activity.startUpdate();
					// The fresh sequence number is stored in renameId before the request carries
					// it.
					activity.renameId = activity.dataSession.nextSequence();
					String[] colName = new String[] {"Name"};
					Object[] colVaule = new Object[] {activity.editedThemeName};
					String[] condName = new String[] {"ID"};
					Object[] condVaule = new Object[] {activity.themeId};
					activity.dataSession.syncManager.sendDualRequest(activity.renameId, "LEDTheme", 
							colName, colVaule, condName, condVaule);	
				}
				// The dialog closes whether or not a request went out, so an unchanged name just
				// dismisses it.
				activity.removeDialog(2);
			}
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.str_theme_name_cannot_null), Toast.LENGTH_SHORT)
					.show();
			return;
		}
	}
}
