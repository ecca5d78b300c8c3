/*
 * Updates device widgets from the Device carried in msg.obj. Each widget is looked up by the id
 * deviceId*1000+1, so device 7 maps to view 7001, and a missing view skips the update. Codes 1 and
 * 3 set the background of an LED, switch, outlet or curtain view from the device state. Code 2
 * repaints an LED's colour button.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceKind;

class DeviceStateHandler extends Handler {
	final ActivityElectrical activity;

	DeviceStateHandler(ActivityElectrical activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast runs before the code is examined, so every message sent here must carry a
		// Device, even one with a code the switch ignores.
		Device device = (Device) msg.obj;
		switch (msg.what) {
		// Full refresh: unlike code 3, UnKnow is drawn as off or closed for switches and outlets,
		// and curtains also get a paused background.
		case 1:
			DeviceKind kind = device.getKind();
			// Kinds other than these four leave the screen unchanged.
			switch (kind) {
			case LED:
				System.out.println(device.getName()
						+ "---------------led1:" + device.getState().toString());
				LedView ledview = (LedView) activity
						.findViewById(device.getId() * 1000 + 1);
				if (ledview != null) {
					activity.updateLedIcon(ledview, device);
					System.out.println(device.getName()
							+ "---------------led2:"
							+ device.getState().toString());
				}
				break;
			case LightGeneral:
				SwitchView swv = (SwitchView) activity.findViewById(device
						.getId() * 1000 + 1);
				if (swv != null) {
					// States not listed here keep the view's current background.
					switch (device.getState()) {
					// 关闭
					case Close:
						swv.setAllBackgroundResource(R.drawable.i_bg_switch_off);
						break;
					// 关闭
					case UnKnow:
						swv.setAllBackgroundResource(R.drawable.i_bg_switch_off);
						break;
					// 打开
					case Open:
						swv.setAllBackgroundResource(R.drawable.i_bg_switch_on);
						break;
					// 故障
					case Fault:
						swv.setAllBackgroundResource(R.drawable.i_bg_switch_fault);
						break;
					}
				}
				break;
			// 插座
			case Outlet:
				OutletView ov = (OutletView) activity.findViewById(device
						.getId() * 1000 + 1);
				if (ov != null) {
					switch (device.getState()) {
					// 关闭
					case Close:
						ov.setAllBackgroundResource(R.drawable.i_bg_outlet_close);
						break;
					// 关闭
					case UnKnow:
						ov.setAllBackgroundResource(R.drawable.i_bg_outlet_close);
						break;
					// 打开
					case Open:
						ov.setAllBackgroundResource(R.drawable.i_bg_outlet_open);
						break;
					// 故障
					case Fault:
						ov.setAllBackgroundResource(R.drawable.i_bg_outlet_fault);
						break;
					}
				}
				break;
			// 窗帘
			case Curtain:
				// Curtains have no UnKnow case, so an unknown curtain keeps its present
				// background.
				CurtainView cv = (CurtainView) activity.findViewById(device
						.getId() * 1000 + 1);
				if (cv != null) {
					switch (device.getState()) {
					// 关闭
					case Close:
						cv.setAllBackgroundResource(R.drawable.i_bg_curtain_close);
						break;
					// 打开
					case Open:
						cv.setAllBackgroundResource(R.drawable.i_bg_curtain_open);
						break;
					// 暂停
					case Pause:
						cv.setAllBackgroundResource(R.drawable.i_bg_curtain_pause);
						break;
					// 故障
					case Fault:
						cv.setAllBackgroundResource(R.drawable.i_bg_curtain_fault);
						break;
					}
				}
				break;
			}
			break;
		case 2:
			System.out.println("---------------------HANDLER_COLOR："
					+ device.getId());
			LedView ledv;
			// The cast sits inside the try, so a view with this id that is not an LedView is
			// treated as missing instead of stopping the handler.
			try {
				ledv = (LedView) activity.findViewById(device.getId()
						* 1000 + 1);
			} catch (Exception ex) {
				System.out.println("---------------------HANDLER_COLOR:led颜色返回："
						+ device.getId() + device.getName()
						+ device.getKind().toString());
				ledv = null;
			}
			if (ledv != null) {
				activity.setButtonHandleColor(ledv.getColorButton(), device);
			}
			break;
		// Same mapping as code 1 without the UnKnow and Pause cases, so a device in either state
		// keeps whatever background its view already shows.
		case 3:
			DeviceKind type = device.getKind();
			switch (type) {
			case LED:
				System.out.println("-----led1:"
						+ device.getState().toString());
				LedView ledview = (LedView) activity
						.findViewById(device.getId() * 1000 + 1);
				if (ledview != null) {
					activity.updateLedIcon(ledview, device);
					System.out.println("-----led2:"
							+ device.getState().toString());
				}
				break;
			case LightGeneral:
				SwitchView swv = (SwitchView) activity.findViewById(device
						.getId() * 1000 + 1);
				if (swv != null) {
					switch (device.getState()) {
					// 关闭
					case Close:
						swv.setAllBackgroundResource(R.drawable.i_bg_switch_off);
						break;
					// 打开
					case Open:
						swv.setAllBackgroundResource(R.drawable.i_bg_switch_on);
						break;
					// 故障
					case Fault:
						swv.setAllBackgroundResource(R.drawable.i_bg_switch_fault);
						break;
					}
				}
				break;
			// 插座
			case Outlet:
				OutletView ov = (OutletView) activity.findViewById(device
						.getId() * 1000 + 1);
				if (ov != null) {
					switch (device.getState()) {
					// 关闭
					case Close:
						ov.setAllBackgroundResource(R.drawable.i_bg_outlet_close);
						break;
					// 打开
					case Open:
						ov.setAllBackgroundResource(R.drawable.i_bg_outlet_open);
						break;
					// 故障
					case Fault:
						ov.setAllBackgroundResource(R.drawable.i_bg_outlet_fault);
						break;
					}
				}
				break;
			// 窗帘
			case Curtain:
				CurtainView cv = (CurtainView) activity.findViewById(device
						.getId() * 1000 + 1);
				if (cv != null) {
					switch (device.getState()) {
					// 关闭
					case Close:
						cv.setAllBackgroundResource(R.drawable.i_bg_curtain_close);
						break;
					// 打开
					case Open:
						cv.setAllBackgroundResource(R.drawable.i_bg_curtain_open);
						break;
					// 故障
					case Fault:
						cv.setAllBackgroundResource(R.drawable.i_bg_curtain_fault);
						break;
					}
				}
				break;
			}
			break;
		}
		super.handleMessage(msg);
	}

}
