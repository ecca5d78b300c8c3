/*
 * Validates the name for a new scene. When the name passes, it sends an insert into Scene with
 * that name and fixed defaults. The empty check comes first, then InputValidator, blank after
 * trimming and duplicate name. Each failure shows a toast and keeps dialog 0 open.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class SceneNameSaveListener implements View.OnClickListener {
    final ActivitySetSceneModelNewAdd activity;
    private final EditText nameInput;

    SceneNameSaveListener(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd, EditText editText) {
        this.activity = activitySetSceneModelNewAdd;
        this.nameInput = editText;
    }

    public void onClick(View view) {
        this.activity.inputName = this.nameInput.getText().toString();
        if (this.activity.inputName.length() > 0) {
            if (!InputValidator.isValidName(this.activity.inputName)) {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.s_msg_name), Toast.LENGTH_SHORT).show();
            } else if (this.activity.inputName.trim().length() == 0) {
                // This is reached only by names InputValidator accepts that are all whitespace.
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_scenenamenonull), Toast.LENGTH_SHORT).show();
            } else if (this.activity.sceneRepo.isSceneNameExists(this.activity.inputName)) {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_scenenameused), Toast.LENGTH_SHORT).show();
            } else {
                this.activity.pendingSceneName = this.activity.inputName;
                this.activity.showWaitDialog();
                // insertRequestId gets a fresh sequence number, kept apart from the
                // updateRequestId used by renames.
                this.activity.insertRequestId = this.activity.service.nextSequence();
                String[] columnNames = {"Name", "Status", "roomID", "iconPath", "IsDefault"};
                // The new row takes fixed values: Status "Close", roomID 1, iconPath "scene.png"
                // and IsDefault 0. Values line up with columnNames by position, so both arrays
                // must change together.
                Object[] objArr = new Object[]{this.activity.inputName, "Close", Integer.valueOf(1), "scene.png", Integer.valueOf(0)};
                this.activity.service.syncManager.sendObjectRequest(this.activity.insertRequestId, "Scene", columnNames, objArr);
                this.activity.removeDialog(0);
            }
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_scenenamenonull), Toast.LENGTH_SHORT).show();
        }
    }
}
