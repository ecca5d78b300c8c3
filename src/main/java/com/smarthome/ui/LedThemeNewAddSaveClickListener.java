/*
 * Creates a new LED theme from the name in nameInput after ordered checks: empty text, rejection
 * by InputValidator, whitespace-only text and an existing theme name each stop with a toast. On
 * success it sends one object request that inserts a LEDTheme row with fixed starting values. It
 * stores that request's sequence number in addThemeId and then closes dialog 1.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class LedThemeNewAddSaveClickListener implements
		android.view.View.OnClickListener {

	final ActivitySetLedThemeNewAdd activity;
	private final EditText nameInput;

	LedThemeNewAddSaveClickListener(ActivitySetLedThemeNewAdd activity, EditText editText) {
		this.activity = activity;
		this.nameInput = editText;

	}

	@Override
	public void onClick(View v) {
		// editedThemeName is set before any check, so even rejected text overwrites it, and the
		// handler's success log reads this field.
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
			} else {
				/************** 检验主题名称重复性 *******************/
				if (activity.editedThemeName.trim().length() == 0) {
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.str_theme_name_cannot_null), Toast.LENGTH_SHORT)
							.show();
					return;
				}else if(activity.themeStore.isThemeNameExists(activity.editedThemeName)){
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.str_theme_name_exists), Toast.LENGTH_SHORT)
							.show();
					return;
				}else {
					// newThemeName is copied only once every check has passed.
					activity.newThemeName = activity.editedThemeName;
					/******************************* 动态生成一个单色的LEDTheme ************************/
					activity.startUpdate();
					activity.addThemeId = activity.dataSession.nextSequence();
					// The two arrays pair by index: Name gets the typed text, IsSolidColor 1,
					// SolidColor "#FFFF0000", EffectType "Init" and IsDefault 0.
					String[] colName = new String[] {"Name", "IsSolidColor", "SolidColor", "EffectType", "IsDefault" };
					Object[] colVaule = new Object[] {activity.editedThemeName, 1, "#FFFF0000", "Init", 0 };
					activity.dataSession.syncManager.sendObjectRequest(activity.addThemeId, "LEDTheme", 
							colName, colVaule);		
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
