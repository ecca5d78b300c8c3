/*
 * Installs a scanner app shipped in the app's assets when a dialog button is clicked. It copies
 * the asset into the activity's private files directory, then starts a VIEW intent that points at
 * that file, typed as an Android package archive. The copied flag records whether the copy and
 * both closes finished, so the catch block knows whether a file exists to hand over. The activity
 * is finished only on the exception path.
 */
package com.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class CameraApkInstallListener implements DialogInterface.OnClickListener {
    final ActivitySetDeviceIpCamera activity;

    CameraApkInstallListener(ActivitySetDeviceIpCamera activitySetDeviceIpCamera) {
        this.activity = activitySetDeviceIpCamera;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        AssetManager assets = this.activity.getAssets();
        boolean copied = false;
        try {
            // Copy the bundled installer into app storage, then hand it to the package installer
            InputStream open = assets.open("ZXing.apk");
            FileOutputStream openFileOutput = this.activity.openFileOutput("ZXing.apk", 1);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, ending the loop, and a
            // short final read writes only the bytes actually read.
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr);
                if (read == -1) {
                    break;
                }
                openFileOutput.write(bArr, 0, read);
            }
            openFileOutput.flush();
            open.close();
            openFileOutput.close();
            // Set only after both streams close, so an exception while copying leaves it false and
            // the catch block starts nothing.
            copied = true;
            // Built from getFilesDir plus the same name passed to openFileOutput, so it names the
            // file just written.
            Uri fromFile = Uri.fromFile(new File(String.valueOf(this.activity.getFilesDir().getPath()) + "/ZXing.apk"));
            intent.setDataAndType(fromFile, "application/vnd.android.package-archive");
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the copy completed, the installer still starts on the same path; in any case
            // this activity finishes.
            if (copied) {
                intent.setDataAndType(Uri.fromFile(new File(String.valueOf(this.activity.getFilesDir().getPath()) + "/ZXing.apk")), "application/vnd.android.package-archive");
                this.activity.startActivity(intent);
            }
            this.activity.finish();
        }
    }
}
