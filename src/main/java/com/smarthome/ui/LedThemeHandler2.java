/*
 * Receives what the LED theme screen's listeners and worker threads post, and updates that screen
 * on the main thread. Message 1 carries the result of a theme change, 2 ends a delete run and
 * reloads the themes, 3 reports a failed change, and 4 either shows a status text or handles a
 * delete timeout. For messages 1 to 3, obj must be a non-null Boolean, because it is unboxed
 * directly.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.adapter.ThemeAdapter;
import com.torvelin.model.LedConfig;

import java.lang.ref.WeakReference;

class LedThemeHandler2 extends Handler {
	/**
	 * Held weakly so queued messages don't keep a closed screen alive; once it is collected,
	 * incoming messages are dropped.
	 */
	WeakReference activityRef;
	
	LedThemeHandler2(final ActivitySetLedTheme owner) {
		activityRef = new WeakReference(owner);
	}
	
	@Override
	public void handleMessage(Message msg) {
		ActivitySetLedTheme activity = (ActivitySetLedTheme)activityRef.get();
		if (activity == null) return;
		
		switch (msg.what) {
		case 1:
            if (activity.operatingDialog != null) {
                activity.operatingDialog.cancel();
            }
            
            if ((Boolean)msg.obj) {
            	// Every radio button is cleared first so only the pending item ends up checked.
            	// The cast requires each child of contentLayout to be a LedThemeItemView.
            	for(int i=0; i<activity.contentLayout.getChildCount(); ++i) {
            		LedThemeItemView itemView = (LedThemeItemView) activity.contentLayout.getChildAt(i);
            		if(itemView.getRadioButtonCheck()) {
            			itemView.setRadioButtonCheck(false);
            		}
            	}

            	if(activity.pendingView != null) {
            		activity.pendingView.setRadioButtonCheck(true);

            		LedConfig theme = (LedConfig) activity.pendingView.getTag();
            		if(theme != null) {
            			// The adapter takes themeId only at construction, so it has to be rebuilt
            			// for the new theme to reach the list.
            			activity.themeId = theme.getId();
            			activity.themeAdapter = new ThemeAdapter(activity, activity.themeList, activity.selectedList, activity.themeId, ActivitySetLedTheme.itemHeight);
            			activity.selectListView.setAdapter(activity.themeAdapter);
            		}
            	}
            } else {
                Toast.makeText(activity.getApplication(),
                        activity.getResources().getString(R.string.str_change_failed),
                        Toast.LENGTH_LONG).show();
            }
            break;
            
        case 2:
            if (activity.loadingDialog != null) {
                activity.loadingDialog.cancel();
            }

            if ((Boolean)msg.obj) {
                activity.selectedList.clear();
                activity.numsText.setText(activity.getResources().getString(R.string.str_0_selected));

                if (activity.themeList != null) {
                	activity.themeList.clear();
                }

                // The themes are reloaded from themeDao so deleted ones disappear, and the new
                // adapter gets the selectedList that was emptied above.
                activity.themeList = activity.themeDao.getAllThemes();
                activity.themeAdapter = new ThemeAdapter(activity, activity.themeList, activity.selectedList, activity.themeId, ActivitySetLedTheme.itemHeight);
                activity.selectListView.setAdapter(activity.themeAdapter);
            }
            break;

        case 3:
            if (activity.operatingDialog != null) {
                activity.operatingDialog.cancel();
            }
            
            if (!((Boolean)msg.obj)) {
                Toast.makeText(activity.getApplication(),
                        activity.getResources().getString(R.string.str_check_net),
                        Toast.LENGTH_LONG).show();
            }
            break;

        case 4:
        	int flag = msg.arg1;
        	if(flag == 0) {
                // Resetting progress gives each reported step its own full timeout window, because
                // the timeout tasks compare this count against AppConfig.timeoutSeconds.
                activity.progress = 0;
                activity.showLoading(msg.obj.toString());
        	} else if(flag == -1) {
                if (activity.loadingDialog != null) {
                	activity.loadingDialog.cancel();
                }
                
        		if(activity.worker != null) {
        			// Interrupting the delete worker makes its current or next sleep throw, which
        			// ends the delete loop and skips the remaining themes.
        			activity.worker.interrupt();
        		}
        		
        		Toast.makeText(activity.getApplication(),
                    activity.getResources().getString(R.string.str_check_net),
                    Toast.LENGTH_LONG).show();
        	}
        	
            break;
		}
	}
}
