/*
 * Sends a password-reset mail off the main thread. It builds the message from string resources,
 * the static TAG username and the activity's deviceId, then tries to send it. The outcome is
 * recorded in activity.sent and reported to mailHandler as what = 1 for success or 2 for failure.
 */
package com.smarthome.ui;

import android.os.Message;
import android.util.Log;

import com.linxee.smarthome.R;

import javax.mail.Mail;

class SendMailRunnable implements Runnable {

    private final String toAddress;
    final ActivityInputUsername activity;

    SendMailRunnable(ActivityInputUsername activity, String toAddress) {
        this.activity = activity;
        this.toAddress = toAddress;
    }

    public void run() {
        Mail m = new Mail("sender@mail.example", "MAIL_PASSWORD_PLACEHOLDER");

        Log.d("", "------------name2:" + ActivityInputUsername.TAG);

        m.setTo(new String[]{toAddress});
        m.setFrom(activity.getResources().getString(R.string.str_mail_add));
        m.setSubject(activity.getResources().getString(R.string.str_reset_psw));

        // The body is: the mail intro plus the username, a CRLF, the temporary-password label plus
        // deviceId, a blank line, then the change-password advice. The deviceId here is the same
        // value UsernameSubmitClickListener stored as the user's new password.
        m.setBody(activity.getResources().getString(R.string.str_mail_body) + ActivityInputUsername.TAG + "\r\n"
                + activity.getResources().getString(R.string.str_temporary_psw) + activity.deviceId + "\r\n" + "\r\n"
                + activity.getResources().getString(R.string.str_change_pwd));

        m.setHost(activity.getResources().getString(R.string.str_mail_host));

        m.setPort(activity.getResources().getString(R.string.str_mail_port));

        // Any exception from sending counts as failure, so each run posts exactly one result
        // message.
        try {

            if (m.send()) {

                Log.e("wsx", "Email was sent successfully.");
                activity.sent = true;

            } else {

                Log.e("wsx", "Email was not sent.");
                activity.sent = false;

            }

        } catch (Exception e) {
            Log.e("MailApp", "Could not send email", e);
            activity.sent = false;
        }

        Message msg = new Message();

        if (activity.sent) {
            msg.what = 1;

        } else {
            msg.what = 2;

        }

        // Posting through the handler moves the dialog and toast work off this worker thread.
        activity.mailHandler.sendMessage(msg);
    }
}
