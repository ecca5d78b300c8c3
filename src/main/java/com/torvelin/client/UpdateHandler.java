/*
 * Maps message codes posted by the update threads to UpdateCallback calls. It reads values from
 * the owning AppUpdater when each message is handled, not when the message was sent, and ignores
 * unknown codes.
 */
package com.torvelin.client;

import android.os.Handler;
import android.os.Message;

/**
 * 通过消息机制调用不同消息对应的事件
 */
class UpdateHandler extends Handler {

    final AppUpdater owner;

    UpdateHandler(AppUpdater appUpdater) {
        this.owner = appUpdater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.callback.onCheckResult(this.owner.hasUpdate,
                        new StringBuilder(String.valueOf(this.owner.latestVerName)).append(this.owner.updateInfo).toString());
                return;
            case 2:
                this.owner.callback.onProgress(this.owner.downloadProgress);
                return;
            case 3:
                // obj holds the failure text set by the sender.
                this.owner.callback.onDownloadResult(false, msg.obj.toString());
                return;
            case 4:
                this.owner.callback.onDownloadResult(true, "");
                return;
            case 5:
                this.owner.callback.onCancelled();
                return;
            default:
                return;
        }
    }
}
