/*
 * Waits for the first layout pass, then unregisters itself so it runs only once. It records the
 * content layout's width in foundCount and its height in deviceIndex, then posts delayTask at
 * once.
 */
package com.smarthome.ui;

import android.view.ViewTreeObserver;

class WindowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ActivityDeviceRegisterTimeWindow window;
  
    WindowLayoutListener(ActivityDeviceRegisterTimeWindow window) 
    {
      this.window = window;
    }
  
    public void onGlobalLayout()
    {
      this.window.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      this.window.foundCount = this.window.contentLayout.getWidth();
      this.window.deviceIndex = this.window.contentLayout.getHeight();
      this.window.delayHandler.postDelayed(this.window.delayTask, 0L);
    }
}
