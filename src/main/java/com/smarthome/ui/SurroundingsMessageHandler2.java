/*
 * Updates the activity's sensor tiles from Device messages, branching first on msg.what and then
 * on the device kind. Each tile is found by the view id getId()*1000+1, so the activity must have
 * created it under that id; when no view has that id, the update is skipped. what 1 and 4 repaint
 * from state and battery, 3 repaints the battery look only, and 5 writes readings into temperature
 * and humidity tiles. Any other what value changes nothing.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceState;

/**
 * 根据设备消息刷新传感器视图
 */
class SurroundingsMessageHandler2 extends Handler {
    /**
     * Activity whose views are looked up and repainted; set once in the constructor.
     */
    final ActivitySurroundings activity;

    SurroundingsMessageHandler2(ActivitySurroundings surroundings) {
        super();
        activity = surroundings;
    }

    /**
     * Touches views directly, so this handler has to be bound to the UI thread's looper.
     */
    @Override
    public void handleMessage(Message msg) {
		// Every message must carry a Device here or the cast fails; for what 1, 3, 4 and 5 a null
		// obj throws at getKind.
		Device device = (Device)msg.obj;
		switch(msg.what){
		// Full repaint: the image follows the state, and for Close and Open also the low-battery
		// flag.
		case 1:{
			switch(device.getKind()){
			case SensorWD://温度传感器
				// Tile id is the device id times 1000 plus 1, so device id 12 gives 12001. A view
				// of another class under that id fails this cast.
				TemperatureView temperatureView = (TemperatureView)activity.findViewById(device.getId() * 1000 + 1);
				if(temperatureView != null){
					// States not listed, such as UnKnow or Alarm, leave the tile as it is.
					switch(device.getState()){
					case Fault://故障
						temperatureView.showFault();
						break;
					// For this tile Close and Open draw alike: low battery wins over the normal
					// look.
					case Close:
						if(device.isLowBattery())
							temperatureView.showLow();
						else{
							temperatureView.showNormal();
						}
						break;
					case Open:
						if(device.isLowBattery())
							temperatureView.showLow();
						else{
							temperatureView.showNormal();
						}
						break;
					}
				}
				break;
			// Humidity tile follows the same rules as the temperature tile.
			case SensorSD://湿度传感器
				ShiduView shiduView = (ShiduView)activity.findViewById(device.getId() * 1000 + 1);
				if(shiduView != null){
					switch(device.getState()){
					case Fault://故障
						shiduView.showFault();
						break;
					case Close:
						if(device.isLowBattery())
							shiduView.showLow();
						else{
							shiduView.showNormal();
						}
						break;
					case Open:
						if(device.isLowBattery())
							shiduView.showLow();
						else{
							shiduView.showNormal();
						}
						break;
					}
				}
				break;
			case SecurityInfrared://红外
				SensorView sensorView = (SensorView)activity.findViewById(device.getId() * 1000 + 1);
				if(sensorView != null){
					switch(device.getState()){
					// An unknown motion sensor shows the closed image.
					case UnKnow:
						sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close);
						break;
					case Close:
						if(device.isLowBattery())
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close_low);
						else
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close);
						break;
					case Open:
						if(device.isLowBattery())
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_open_low);
						else{
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_open);
						}
						break;
					// Fault ignores the battery flag.
					case Fault:
						sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_fault);
						break;
					}
				}
				break;
			case SecuritySmoke://烟感
				SmokeView smokeView = (SmokeView)activity.findViewById(device.getId() * 1000 + 1);
				if(smokeView != null){
					switch(device.getState()){
					// Unknown, Close and Open all use the normal smoke image unless the battery is
					// low; only Fault has its own look.
					case UnKnow:
						smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
                        break;
					case Close:
						if(device.isLowBattery())
							smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_low);
						else
							smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
						break;
					case Open:
						if(device.isLowBattery())
							smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_low);
						else
							smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
						break;
					case Fault:
						smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
						break;
					}
				}
				break;
			case SecurityGas://燃气
				GasSensorView gasSensorView = (GasSensorView)activity.findViewById(device.getId() * 1000 + 1);
				if(gasSensorView != null){
					// No UnKnow case, so an unknown gas sensor keeps its current image. This is
					// the only tile in this branch with its own Alarm image.
					switch(device.getState()){
					case Close:
						if(device.isLowBattery())
							gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
						else
							gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
						break;
					case Open:
						if(device.isLowBattery())
							gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
						else
							gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
						break;
					case Alarm:
                        gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_gaojing);
						break;
					case Fault:
						gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
						break;
					}
				}
				break;
			case SecurityDoor://门磁
				DoorSensorView doorSensorView = (DoorSensorView)activity.findViewById(device.getId() * 1000 + 1);
				if(doorSensorView != null){
					switch(device.getState()){
					// An unknown door sensor shows the closed image.
					case UnKnow:
						doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
						break;
					case Close:
						if(device.isLowBattery())
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close_low);
						else
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
						break;
					case Open:
						if(device.isLowBattery())
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open_low);
						else
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open);
						break;
					case Fault:
						doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_fault);
						break;
					}
				}
				break;
			}
			break;
		}
		// Battery refresh: changes the low or normal look and tries to keep the current state
		// image.
		case 3:{
			switch(device.getKind()){
			case SensorWD://温度传感器
				TemperatureView temperatureView = (TemperatureView)activity.findViewById(device.getId() * 1000 + 1);
				if(temperatureView != null){
					// Unlike the security sensors below, the state is not checked, so even a Fault
					// display is replaced by the low or normal look.
					if(device.isLowBattery())
						temperatureView.showLow();
					else{
						temperatureView.showNormal();
					}
				}
				break;
			case SensorSD://湿度传感器
				ShiduView shiduView = (ShiduView)activity.findViewById(device.getId() * 1000 + 1);
				if(shiduView != null){
					if(device.isLowBattery())
						shiduView.showLow();
					else
						shiduView.showNormal();
				}
				break;
			case SecurityInfrared://红外
				SensorView sensorView = (SensorView)activity.findViewById(device.getId() * 1000 + 1);
				if(sensorView != null){
					// Whether low or not, only Close and Open repaint; Fault, Alarm or unknown
					// states keep their image.
					if(device.isLowBattery())
						switch(device.getState()){
						case Close:
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close_low);
							break;
						case Open:
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_open_low);
							break;
						}
					else{
						switch(device.getState()){
						case Close:
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close);
							break;
						case Open:
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_open);
							break;
						}
					}
				}
				break;
			case SecuritySmoke://烟感
				SmokeView smokeView = (SmokeView)activity.findViewById(device.getId() * 1000 + 1);
				// Alarm and Fault are skipped, so a battery update does not cover an alarm or
				// fault image; any other state gets the low or normal image.
				if(smokeView != null && device.getState() != DeviceState.Alarm && device.getState() != DeviceState.Fault){
					if(device.isLowBattery())
						smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_low);
					else
					    smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
				}
				break;
			case SecurityGas://燃气
				GasSensorView gasSensorView = (GasSensorView)activity.findViewById(device.getId() * 1000 + 1);
				// Same guard as the smoke tile.
				if(gasSensorView != null && device.getState() != DeviceState.Alarm && device.getState() != DeviceState.Fault){
					if(device.isLowBattery())
						gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
					else
						gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
				}
				break;
			case SecurityDoor://门磁
				DoorSensorView doorSensorView = (DoorSensorView)activity.findViewById(device.getId() * 1000 + 1);
				// As with the motion sensor, only Close and Open repaint.
				if(doorSensorView != null){
					if(device.isLowBattery())
						switch(device.getState()){
						case Close:
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close_low);
							break;
						case Open:
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open_low);
							break;
						}
					else
						switch(device.getState()){
						case Close:
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
							break;
						case Open:
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open);
							break;
						}
				}
				break;
			}			
			break;
		}
		// Like what 1 but with no UnKnow cases. Smoke and gas handle only Open and Fault, so Close
		// or Alarm leave those tiles unchanged.
		case 4:{//更新状态
			switch(device.getKind()){
			case SensorWD://温度传感器
				TemperatureView temperatureView = (TemperatureView)activity.findViewById(device.getId() * 1000 + 1);
				if(temperatureView != null){
					switch(device.getState()){
					case Fault://故障
						temperatureView.showFault();
						break;
					case Close:
						if(device.isLowBattery())
							temperatureView.showLow();
						else{
							temperatureView.showNormal();
						}
						break;
					case Open:
						if(device.isLowBattery())
							temperatureView.showLow();
						else{
							temperatureView.showNormal();
						}
						break;
					}
				}
				break;
			case SensorSD://湿度传感器
				ShiduView shiduView = (ShiduView)activity.findViewById(device.getId() * 1000 + 1);
				if(shiduView != null){
					switch(device.getState()){
					case Fault://故障
						shiduView.showFault();
						break;
					case Close:
						if(device.isLowBattery())
							shiduView.showLow();
						else{
							shiduView.showNormal();
						}
						break;
					case Open:
						if(device.isLowBattery())
							shiduView.showLow();
						else{
							shiduView.showNormal();
						}
						break;
					}
				}
				break;
			case SecurityInfrared://红外
				SensorView sensorView = (SensorView)activity.findViewById(device.getId() * 1000 + 1);
				if(sensorView != null){
					switch(device.getState()){
					case Close:
						if(device.isLowBattery())
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close_low);
						else{
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close);
						}
						break;
					case Open:
						if(device.isLowBattery())
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_open_low);
						else{
							sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_open);
						}
						break;
					case Fault:
						sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_fault);
						break;
					}
				}
				break;
			case SecuritySmoke://烟感
				SmokeView smokeView = (SmokeView)activity.findViewById(device.getId() * 1000 + 1);
				if(smokeView != null){
					switch(device.getState()){
					// Open picks low or normal from the battery flag; Close is not handled here.
					case Open:
						if(device.isLowBattery())
							smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_low);
						else
							smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
						break;
					case Fault:
						smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
						break;
					}
				}
				break;
			case SecurityGas://燃气
				GasSensorView gasSensorView = (GasSensorView)activity.findViewById(device.getId() * 1000 + 1);
				if(gasSensorView != null){
					switch(device.getState()){
					case Open:
						if(device.isLowBattery())
							gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
						else
							gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
						break;
					case Fault:
						gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
						break;
					}
				}
				break;
			case SecurityDoor://门磁
				DoorSensorView doorSensorView = (DoorSensorView)activity.findViewById(device.getId() * 1000 + 1);
				if(doorSensorView != null){
					switch(device.getState()){
					case Open:
						if(device.isLowBattery())
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open_low);
						else
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open);
						break;
					case Close:
						if(device.isLowBattery())
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close_low);
						else
							doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
						break;
					case Fault:
						doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_fault);
						break;
					}
				}
				break;
			}
			break;
		}
		// Only temperature and humidity tiles show a number, taken from getMinValue; every other
		// kind is ignored.
		case 5:{//更新数值
			switch(device.getKind()){
			case SensorWD://温度传感器
				TemperatureView temperatureView = (TemperatureView)activity.findViewById(device.getId() * 1000 + 1);
				if(temperatureView != null){
					temperatureView.setWendu(device.getMinValue());
				}
				break;
			case SensorSD://湿度传感器
				ShiduView shiduView = (ShiduView)activity.findViewById(device.getId() * 1000 + 1);
				if(shiduView != null){
					shiduView.setShidu(device.getMinValue()); 
				}
				break;
			}			
			break;
		}
		}
        // Base Handler.handleMessage is empty, so this adds nothing; it runs after every what
        // value.
        super.handleMessage(msg);
    }
}
