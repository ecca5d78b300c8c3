/*
 * Deletes the selected appliances one at a time on a worker thread, waiting for each to finish
 * before starting the next. For each item it posts a what=2, arg1=0 progress message to the
 * activity's handler, sends an ID-keyed delete for the Appliances table through the session's sync
 * manager, then polls deleteDone and writes a log line once that flag turns true. deletePosition,
 * deleteDone and deleteRequestId are activity fields this thread writes as it goes.
 */
package com.smarthome.ui;

import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.DeviceItem;

// 后台线程：批量删除选中设备
class ApplianceDeleter implements Runnable {
    final AppliancesDeleteClickListener owner;

    ApplianceDeleter(AppliancesDeleteClickListener outer) {
        owner = outer;
    }


    @Override
    public void run() {
        try {
            DeviceItem current;
            Message msg;
            // -1 marks that no item is in progress yet; each pass then sets the item's index, so
            // three selections give 0, 1, 2.
            owner.activity.deletePosition = -1;

            // 逐个删除选中的设备
            for (int i = 0; i < owner.activity.selectedItems.size(); ++i) {
                current = owner.activity.selectedItems.get(i);
                // 显示正在删除的进度
                msg = new Message();
                msg.what = 2;
                String deletingText = owner.activity.getResources().getString(R.string.str_del_elec);
                msg.obj = new StringBuilder(String.valueOf(deletingText)).append(current.getName()).append("  ...").toString();
                // arg1 0 makes ApplianceHandler reset progressCounter and show this text, so the
                // timeout count restarts for every item.
                msg.arg1 = 0;
                owner.activity.handler.sendMessage(msg);
                owner.activity.deletePosition = i;
                // Cleared before the request goes out so the wait below blocks until this item's
                // completion is signalled.
                owner.activity.deleteDone = false;
                // 请求删除数据库记录
                owner.activity.deleteRequestId = owner.activity.session.nextSequence();
                String[] columns = new String[]{"ID"};
                Object[] values = new Object[]{current.getId()};
                owner.activity.session.syncManager.sendAltRequest(owner.activity.deleteRequestId, "Appliances", columns, values);
                // 等待删除完成
                while (!owner.activity.deleteDone) {
                    Thread.sleep(1000L);
                }
                String deletedText = owner.activity.getResources().getString(R.string.str_del_elec_mode);
                owner.activity.writeLog(new StringBuilder(String.valueOf(deletedText)).append(current.getName()).toString());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
