package com.smarthome.host;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Managed dialogs in the order a device runs them: onCreateDialog and the dialog's own onCreate once, then
 * onPrepareDialog at every show. Robolectric's own version skips the dialog's onCreate and later prepares.
 * The shells (ActivityGroups) get the same through ShadowManagedDialogActivityGroup; this one stays a plain ShadowActivity, since
 * Robolectric applies a shadow's inherited methods (finish, isFinishing ...) only where its superclass shadows the activity's class.
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		return show(this, activity, id, args);
	}

	static boolean show(ShadowActivity shadow, Activity activity, int id, Bundle args) {
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(shadow, "dialogForId");
		if (!(dialogs instanceof DismissingMap)) {
			dialogs = new DismissingMap(dialogs);
			ReflectionHelpers.setField(shadow, "dialogForId", dialogs);
		}
		Dialog dialog = dialogs.get(id);
		if (dialog == null) {
			dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog", ClassParameter.from(int.class, id),
					ClassParameter.from(Bundle.class, args));
			if (dialog == null) {
				return false;
			}
			ReflectionHelpers.callInstanceMethod(dialog, "dispatchOnCreate", ClassParameter.from(Bundle.class, null));
			dialogs.put(id, dialog);
		}
		ReflectionHelpers.setField(shadow, "lastShownDialogId", id);
		ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog", ClassParameter.from(int.class, id),
				ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
		dialog.show();
		return true;
	}

	/**
	 * As on a device, a managed dialog that is removed is dismissed too. Robolectric's removeDialog takes it out of this map;
	 * overriding removeDialog here instead would make Robolectric cast the shells' ShadowActivityGroup to this class.
	 */
	private static final class DismissingMap extends HashMap<Integer, Dialog> {
		DismissingMap(Map<Integer, Dialog> dialogs) {
			super(dialogs);
		}

		@Override
		public Dialog remove(Object id) {
			Dialog dialog = super.remove(id);
			if (dialog != null) {
				dialog.dismiss();
			}
			return dialog;
		}
	}
}
