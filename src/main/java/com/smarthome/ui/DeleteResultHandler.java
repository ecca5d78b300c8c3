/*
 * Handles delete results for the home screen. A what of 1 closes the progress dialog, reloads the
 * data, redraws the layout and writes a log entry naming the removed item. A what of 2 closes the
 * dialog and shows a failure toast. Both branches do nothing while progressDialog is null, and
 * other codes are ignored.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;

class DeleteResultHandler extends Handler {

    final ActivityHome activity;

    DeleteResultHandler(ActivityHome activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.progressDialog != null) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }

                    activity.loadData();
                    activity.refreshLayout();

                    // The name starts empty, so the log text still forms when nothing is selected
                    // or the content type is neither Device nor Scene.
                    String deviceName = "";

                    if (activity.selectedItem != null) {
                        // The name is looked up through the manager by the selected item's content
                        // ID. The device table or the scene table is used depending on the content
                        // type.
                        switch (activity.selectedItem.getContentType()) {
                            case Device:
                                deviceName = activity.manager.findDevice(activity.selectedItem.getContentId()).getName();
                                break;
                            case Scene:
                                deviceName = activity.manager.findScene(activity.selectedItem.getContentId()).getName();
                                break;
                            default:
                                break;
                        }
                    }

                    // The entry is the localized prefix, then the item name, then a closing quote
                    // mark.
                    activity
                            .writeLog(activity.getResources().getString(R.string.str_del_from_home) + deviceName + "”");

                    System.out.println("-----删除成功");
                }
                break;
            case 2:
                if (activity.progressDialog != null) {
                    if (activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }

                    Toast.makeText(activity, activity.getResources().getString(R.string.str_delete_failed), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
