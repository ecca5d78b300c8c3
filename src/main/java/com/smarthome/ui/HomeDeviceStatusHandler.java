/*
 * Applies a LedConfig carried in a Message to the LedView at index msg.what, which is found by the
 * view id 1000 plus that index.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.LedConfig;

/**
 * 按 LedConfig 更新设备条目视图的 Handler
 *
 */
class HomeDeviceStatusHandler extends Handler {

    final ActivityHome home;

    HomeDeviceStatusHandler(ActivityHome home) {
        super();
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        int position = msg.what;
        LedConfig device = (LedConfig) msg.obj;
        LedView li = null;

		try {
			// Position 3 looks up id 1003; a view of another type throws ClassCastException, which
			// is caught with a toast and leaves li null.
			li = (LedView) home.findViewById(1000 + position);
		} catch (Exception ex) {
			Toast.makeText(home, home.getResources().getString(R.string.str_databaseerror), Toast.LENGTH_SHORT).show();
    	}

        if (li != null) {
            int theme = device.getId();
            // Config id 0 selects the last item and saves theme 0 for this position; any other id
            // copies the config into the view.
            if (theme == 0) {
				li.selectLast();
    			try {
    				home.themeStore.updateTheme(position, 0);
    			}catch (Exception ex){
    				System.out.println("---Led主题设置为空时出错。");
    				Toast.makeText(home, home.getResources().getString(R.string.str_databaseerror), Toast.LENGTH_SHORT).show();
    			}
            } else {
				li.setItemFrom(device);
            }
        }
        super.handleMessage(msg);
    }
}
