/*
 * Adds the activity's current favoriteBean as a favorite when clicked. If it is already a
 * favorite, or six favorites exist, it only shows a long toast and leaves the dialog open.
 */
package com.smarthome.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.linxee.smarthome.R;

class FavoriteClickListener implements View.OnClickListener {
    final ActivitySurroundings activity;
    private final Button button;
    private final int dialogId;
    FavoriteClickListener(ActivitySurroundings activity, Button button, int dialogId) {
        super();
        this.activity = activity;
        this.button = button;
        this.dialogId = dialogId;
    }
    public void onClick(View view) {
        if (this.activity.favorite) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_isfavorete), Toast.LENGTH_LONG).show();
        } else if (this.activity.favoriteCount < 6) {
            // The button switches to the favorite background before the request is sent, not after
            // any reply.
            this.button.setBackgroundResource(R.drawable.i_bg_favorite_yes);
            // The sequence is stored as the activity's operationId. The request sends content id,
            // content type as text and sequence as a Favorite object, and then the dialog is
            // removed.
            this.activity.operationId = this.activity.appManager.nextSequence();
            String[] columns = new String[] {"ContentID", "ContentType", "Sequence"};
            Object[] values = new Object[] {this.activity.favoriteBean.getContentId(), this.activity.favoriteBean.getContentType().toString(), this.activity.favoriteBean.getSequence()};
            this.activity.appManager.syncManager.sendObjectRequest(this.activity.operationId, "Favorite", columns, values);
            this.activity.removeDialog(this.dialogId);
        } else {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.st_favoretefull), Toast.LENGTH_LONG).show();
        }

    }
}
