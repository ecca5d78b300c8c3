/*
 * Gives ActivityGroup shells the same managed-dialog order as plain activities: showDialog hands
 * this shadow and its real group to ShadowManagedDialogActivity.show, which creates each id's
 * dialog once and prepares it at every show.
 */
package com.smarthome.host;

import android.app.ActivityGroup;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/** The same managed dialogs for the shells (ActivityMain and ActivityMainAdmin are ActivityGroups). */
@Implements(ActivityGroup.class)
public class ShadowManagedDialogActivityGroup extends ShadowActivityGroup {

	@RealObject
	private ActivityGroup activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		return ShadowManagedDialogActivity.show(this, activity, id, args);
	}
}
