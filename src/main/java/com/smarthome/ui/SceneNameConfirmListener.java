/*
 * Validates a new name typed for an existing scene. When the name passes, it sends an update of
 * the Scene row's Name where ID equals activity.scene's id. The checks run in order: empty,
 * rejected by InputValidator, blank after trimming, already used. The first failure shows a toast
 * and leaves dialog 1 open for another try.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.util.InputValidator;

class SceneNameConfirmListener implements View.OnClickListener {
    final ActivitySetSceneModelNewAdd activity;
    private final EditText nameInput;

    SceneNameConfirmListener(ActivitySetSceneModelNewAdd activitySetSceneModelNewAdd, EditText editText) {
        this.activity = activitySetSceneModelNewAdd;
        this.nameInput = editText;
    }

    public void onClick(View view) {
        this.activity.inputName = this.nameInput.getText().toString();
        if (this.activity.inputName.length() <= 0) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_scenenamenonull), Toast.LENGTH_SHORT).show();
        } else if (!InputValidator.isValidName(this.activity.inputName)) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.s_msg_name) + "", Toast.LENGTH_SHORT).show();
        } else if (this.activity.inputName.trim().length() == 0) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_scenenamenonull), Toast.LENGTH_SHORT).show();
        } else if (this.activity.sceneRepo.isSceneNameExists(this.activity.inputName)) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_scenenameused), Toast.LENGTH_SHORT).show();
        } else {
            // The accepted name is kept in pendingSceneName while the request is outstanding.
            // updateRequestId takes a fresh sequence number stored on the activity.
            this.activity.pendingSceneName = this.activity.inputName;
            this.activity.showWaitDialog();
            this.activity.updateRequestId = this.activity.service.nextSequence();
            String[] columnNames = {"Name"};
            Object[] objArr = new Object[]{this.activity.inputName};
            String[] whereValues = {"ID"};
            Object[] objArr2 = new Object[]{this.activity.scene.getId()};
            // The request is built from two column and value pairs: Name with the input, then ID
            // with the scene's id.
            this.activity.service.syncManager.sendDualRequest(this.activity.updateRequestId, "Scene", columnNames, objArr, whereValues, objArr2);
            // Dialog 1 is removed only after the request has been sent.
            this.activity.removeDialog(1);
        }
    }
}
