/*
 * Polls once a second while the gas screen's progress dialog is showing, counting in
 * progressCounter. Once the count passes AppConfig.timeoutSeconds, it posts message 3 with false
 * to the handler and stops.
 */
package com.smarthome.ui;

import android.os.Message;

import com.torvelin.util.AppConfig;

/*
 * 燃气设备修改等待时间计时类 进度框显示期间每秒计数 当等待时间超过限制值时发送超时消息
 */
class GasCountdownTask implements Runnable{
	final ActivitySetDeviceGas gas;
	GasCountdownTask(ActivitySetDeviceGas gas) {
		this.gas = gas;
	}

	@Override
	public void run() {
		try {
			while (gas.progressDialog.isShowing()) {
				Thread.sleep(1000);
				gas.progressCounter++;
				if ( gas.progressCounter > AppConfig.timeoutSeconds) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = false;
					gas.handler.sendMessage(msg);
					break;
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
