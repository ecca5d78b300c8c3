/*
 * Checks a new name for theme typed into nameInput. When the name differs from the current one, it
 * sends a request that sets column Name on the LEDTheme row whose ID equals themeId. The checks
 * run in order and stop at the first failure with a short toast: empty text, rejection by
 * InputValidator, whitespace-only text, then a clash with another existing theme name.
 * DetailHandler's case 0 later logs pendingName.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class NameOkClickListener implements android.view.View.OnClickListener {
	final ActivitySetLedThemeDetail activity;
	private final EditText nameInput;

	NameOkClickListener(ActivitySetLedThemeDetail activity, EditText editText) {
		this.activity = activity;
		this.nameInput = editText;
	}

	@Override
	public void onClick(View v) {
		// pendingName is written before any check, so a rejected entry still replaces the
		// activity's previous value.
		activity.pendingName = nameInput.getText().toString();
		if (activity.pendingName.length() > 0) {
			/************** 检验主题名称规则 *******************/
			if (!InputValidator.isValidName(activity.pendingName)) {
				Toast.makeText(
						activity,
						new StringBuilder().append(
								activity.getResources().getString(
										R.string.s_msg_name)).toString(),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				/************** 检验主题名称重复性 *******************/
				if (activity.pendingName.trim().length() == 0) {
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.str_theme_name_cannot_null), Toast.LENGTH_SHORT)
							.show();
					return;
				}else if(activity.pendingName.compareTo(activity.theme.getName()) != 0
						&& activity.themeDao.isThemeNameExists(activity.pendingName)){
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.str_theme_name_exists), Toast.LENGTH_SHORT)
							.show();
					return;
				}else {
					if (activity.pendingName.compareTo(activity.theme.getName()) != 0) {
						/************** 修改主题名称 *******************/
						activity.showUpdating();
						// The fresh sequence number is stored in updateRequestId before the
						// request carries it.
						activity.updateRequestId = activity.session.nextSequence();
						String[] colName = new String[] {"Name"};
						Object[] colVaule = new Object[] {activity.pendingName};
						String[] condName = new String[] {"ID"};
						Object[] condVaule = new Object[] {activity.themeId};
						activity.session.syncManager.sendDualRequest(activity.updateRequestId, "LEDTheme", 
								colName, colVaule, condName, condVaule);
					}
					// The dialog closes whether or not a request went out, so an unchanged name
					// just dismisses it.
					activity.removeDialog(1);
				}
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
