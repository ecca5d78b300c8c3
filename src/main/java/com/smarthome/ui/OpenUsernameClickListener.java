/*
 * Opens ActivityInputUsername from the login screen with an explicit intent; the login activity
 * stays on the back stack beneath it.
 */
package com.smarthome.ui;

import android.content.Intent;
import android.view.View;

class OpenUsernameClickListener
  implements View.OnClickListener
{
  final ActivityLogin activity;

  OpenUsernameClickListener(ActivityLogin activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, ActivityInputUsername.class);
    this.activity.startActivity(intent);
  }
}
