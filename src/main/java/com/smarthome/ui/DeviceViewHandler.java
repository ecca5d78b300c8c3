/*
 * Turns device-update messages into icon changes on the home screen. handleMessage reads msg.what
 * to pick the kind of update and takes the Device from msg.obj. It finds that device's view in
 * ActivityHome by the device id plus 1000, casts the view to the widget class for the device kind,
 * and sets an image chosen by the device state and, for battery devices, by the low flag. LED
 * updates are handed back to the activity through updateLedIcon and setButtonColor. A failed cast
 * shows a Toast. A missing view, or an unhandled code, kind or state, leaves the screen as it was.
 */
package com.smarthome.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.model.Device;
import com.torvelin.model.DeviceState;

/**
 * 用于处理UI刷新消息
 */
class DeviceViewHandler extends Handler {
  /**
   * Activity that owns every device view. All view lookups, Toasts, string resources and the LED
   * helpers go through this reference, which is set once in the constructor and never replaced.
   */
  final ActivityHome home;

  /**
   * No Looper is passed to the super constructor, so the Handler binds to the Looper of the thread
   * that creates it. Because every message changes views, that thread has to be the main thread.
   */
  DeviceViewHandler(ActivityHome home) {
    this.home = home;
  }

  /**
   * Every handled code requires msg.obj to be a non-null Device; otherwise the cast or getKind()
   * fails before any view is looked up. The view id is always d.getId() + 1000, so device 7 is
   * drawn by view 1007. The device views must carry ids built with the same offset, or no update
   * reaches them.
   */
  @Override
  public void handleMessage(Message msg) {
    // Codes 1, 3, 4, 5, 7 and 8 are handled. Any other code falls to default and only reaches
    // super.handleMessage.
    switch (msg.what) {
      // The variable d is declared under this case, but its scope is the whole outer switch block,
      // so later cases assign to it instead of redeclaring it. Each case assigns d from msg.obj
      // before reading it, so no value carries over from an earlier branch. Under this code only
      // lights, outlets, curtains and LEDs react.
      case 1:
        // 状态刷新
        Device d = (Device) msg.obj;
        switch (d.getKind()) {
          case LightGeneral:// 普通灯
            SwitchView switchView = null;
            // findViewById returns null when no view has that id, and the update is then skipped
            // with no message. Only a view of another class, which makes the cast throw
            // ClassCastException, reaches the catch and shows the Toast.
            try {
              switchView = (SwitchView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // UnKnow and Close share the off image, so a light in an unknown state is drawn as
            // switched off. States with no case here, such as Pause or Alarm, fall to default and
            // keep the current image.
            if (switchView != null)
              switch (d.getState()) {
                case UnKnow:
                  switchView
                  .setAllBackgroundResource(R.drawable.i_bg_switch_off);
                  break;
                case Close:
                  switchView
                  .setAllBackgroundResource(R.drawable.i_bg_switch_off);
                  break;
                case Open:
                  switchView
                  .setAllBackgroundResource(R.drawable.i_bg_switch_on);
                  break;
                case Fault:
                  switchView
                  .setAllBackgroundResource(R.drawable.i_bg_switch_fault);
                  break;
                default:
                  break;
              }
            break;

          // The same lookup pattern as the light, but here the Toast text comes from the string
          // resource R.string.str_databaseerror instead of a literal.
          case Outlet:// 插座
            OutletView outletView = null;
            try {
              outletView = (OutletView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home,
                  home.getResources().getString(R.string.str_databaseerror),
                  Toast.LENGTH_SHORT).show();
            }
            // As with the light, UnKnow is drawn with the closed image, and Open and Fault each
            // have their own image.
            if (outletView != null)
              switch (d.getState()) {
                case UnKnow:
                  outletView
                  .setAllBackgroundResource(R.drawable.i_bg_outlet_close);
                  break;
                case Close:
                  outletView
                  .setAllBackgroundResource(R.drawable.i_bg_outlet_close);
                  break;
                case Open:
                  outletView
                  .setAllBackgroundResource(R.drawable.i_bg_outlet_open);
                  break;
                case Fault:
                  outletView
                  .setAllBackgroundResource(R.drawable.i_bg_outlet_fault);
                  break;
                default:
                  break;
              }
            break;

          case Curtain:// 窗帘
            CurtainView curtainView = null;
            try {
              curtainView = (CurtainView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // This switch has neither an UnKnow case nor a default, so UnKnow, Alarm or any other
            // unlisted state leaves the curtain image unchanged. Pause has an image of its own.
            if (curtainView != null)
              switch (d.getState()) {
                case Close:// 窗帘常闭状态
                  curtainView
                  .setAllBackgroundResource(R.drawable.i_bg_curtain_close);
                  break;
                case Open:// 窗帘常开状态
                  curtainView
                  .setAllBackgroundResource(R.drawable.i_bg_curtain_open);
                  break;
                case Fault:
                  curtainView
                  .setAllBackgroundResource(R.drawable.i_bg_curtain_fault);
                  break;
                case Pause:
                  curtainView
                  .setAllBackgroundResource(R.drawable.i_bg_curtain_pause);
                  break;
              }
            break;
          case LED:// LED灯
            LedView ledView = null;
            try {
              ledView = (LedView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // Nothing is drawn here. updateLedIcon in the activity receives the whole Device and
            // picks the icon itself.
            if (ledView != null) {
              home.updateLedIcon(ledView, d);
            }
            break;
          default:
            break;
        }
        break;

      // Numeric update. Only humidity and temperature views react, and neither the state nor the
      // low flag is read under this code.
      case 8:
        // 传感器数值刷新
        d = (Device) msg.obj;
        switch (d.getKind()) {
          case SensorSD:// 湿度
            ShiduView shiduView = null;
            try {
              shiduView = (ShiduView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // The value shown is getMinValue(). For example, a humidity device whose min value is
            // 60 passes 60 to setShidu.
            if (shiduView != null)
              shiduView.setShidu(d.getMinValue());
            break;

          case SensorWD:// 温度
            TemperatureView temperatureView = null;
            try {
              temperatureView = (TemperatureView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // Temperature also reads getMinValue(), the same field humidity uses, and passes it to
            // setWendu without any conversion.
            if (temperatureView != null)
              temperatureView.setWendu(d.getMinValue());
            break;

          default:
            break;
        }
        break;

      // Security update for door, infrared, gas and smoke sensors. Each branch first splits on
      // isLowBattery() and then on the state, so the low flag decides which image set is used.
      case 3:
        // 安防设备状态刷新
        d = (Device) msg.obj;
        switch (d.getKind()) {
          case SecurityDoor:
            DoorSensorView doorSensorView = null;
            try {
              doorSensorView = (DoorSensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (doorSensorView != null) {
              // isLowBattery() chooses between the low-voltage image set and the normal one. Fault
              // uses the same image in both sets.
              if (d.isLowBattery()) {// 低压
                // In the low set only Close, Open and Fault are listed. UnKnow, Alarm or Pause
                // fall to default and keep whatever image is already shown.
                switch (d.getState()) {
                  case Close:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close_low);
                    break;
                  case Open:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open_low);
                    break;
                  case Fault:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_fault);
                    break;
                  default:
                    break;
                }
              } else {// 正常
                switch (d.getState()) {
                  case Close:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
                    break;
                  case Open:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open);
                    break;
                  case Fault:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_fault);
                    break;
                  default:
                    break;
                }
              }

            }
            break;
          case SecurityInfrared:
            SensorView sensorView = null;
            try {
              sensorView = (SensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (sensorView != null) {
              // Infrared follows the door pattern. Close and Open each have a low variant, while
              // Fault uses one image in both sets.
              if (d.isLowBattery()) {// 低压
                switch (d.getState()) {
                  case Close:// 红外常闭状态
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_close_low);
                    break;
                  case Open:// 红外常开状态
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_open_low);
                    break;
                  case Fault:// 故障
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_fault);
                    break;
                  default:
                    break;
                }
              } else {// 正常
                switch (d.getState()) {
                  case Close:// 红外常闭状态
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_close);
                    break;
                  case Open:// 红外常开状态
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_open);
                    break;
                  case Fault:// 故障
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_fault);
                    break;
                  default:
                    break;
                }
              }

            }
            break;
          case SecurityGas:// 燃气
            GasSensorView gasSensorView = null;
            try {
              gasSensorView = (GasSensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (gasSensorView != null) {
              // With isLowBattery() true, Close and Open both show the low image, so the open or
              // closed state is not visible until the flag clears. Alarm and Fault still get their
              // own images.
              if (d.isLowBattery()) {// 低压
                switch (d.getState()) {
                  case Close:
                    gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
                    break;
                  case Open:
                    gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
                    break;
                  // Alarm uses the same image here as in the normal set below, so an alarm looks
                  // the same whatever the low flag says.
                  case Alarm:// 高警
                    gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_gaojing);
                    break;
                  case Fault:// 故障
                    gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
                    break;
                  default:
                    break;
                }
              } else {// 正常
                // In the normal set, Open is drawn with the normal image, while Close is drawn
                // with the same image as Fault.
                switch (d.getState()) {
                  case Open:
                    gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
                    break;
                  case Close:
                    gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
                    break;
                  case Alarm:// 高警
                    gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_gaojing);
                    break;
                  case Fault:// 故障
                    gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
                    break;
                  default:
                    break;
                }
              }

            }
            break;
          case SecuritySmoke:// 烟感
            SmokeView smokeView = null;
            try {
              smokeView = (SmokeView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (smokeView != null) {
              // With the low flag set, Close and Open both show the low image. There is no Alarm
              // case for smoke under this code, so an Alarm state leaves the smoke image
              // unchanged.
              if (d.isLowBattery()) {// 低压
                switch (d.getState()) {
                  case Close:
                    smokeView
                    .setAllBackgroundResource(R.drawable.i_bg_yangan_low);
                    break;
                  case Open:
                    smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_low);
                    break;
                  case Fault:// 故障
                    smokeView
                    .setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
                    break;
                  default:
                    break;
                }
              } else {
                // In the normal set only Open shows the normal image. Close and Fault share the
                // same image.
                switch (d.getState()) {
                  case Close:
                    smokeView
                    .setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
                    break;
                  case Open:
                    smokeView
                    .setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
                    break;
                  case Fault:// 故障
                    smokeView
                    .setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
                    break;
                  default:
                    break;
                }
              }

            }
            break;
          default:
            break;
        }
        break;

      // The braces give ledView a block of its own. Without them its scope would run to the end of
      // the outer switch and clash with the ledView declared under code 7, which would not
      // compile.
      case 4: {
        // LED颜色刷新
        d = (Device) msg.obj;
        LedView ledView = null;
        try {
          ledView = (LedView) home.findViewById(d.getId() + 1000);
        } catch (Exception e) {
          Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
        }
        if (ledView != null) {
          // The color button is repainted only while the LED is Open. In any other state the
          // button keeps its previous color, and nothing else on the LED view changes under this
          // code.
          if (d.getState() == DeviceState.Open)
            home.setButtonColor(ledView.getColorButton(), d);
        }
        break;
      }

      // Beyond smoke and gas, this code also reaches humidity, temperature, door and infrared
      // views, each handled differently below.
      case 5:
        // 低压值变化
        d = (Device) msg.obj;
        // Code 5 reports a change of the low flag. Smoke and gas views switch between low and
        // normal unless the device is in Alarm or Fault, whose image is kept.
        switch (d.getKind()) {
          case SecuritySmoke:// 烟感
            SmokeView smokeView = null;
            try {
              smokeView = (SmokeView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // Both state checks are needed to keep alarm and fault images. For example, a low
            // smoke sensor in Fault keeps its fault image instead of being switched to the low
            // image.
            if (smokeView != null && d.getState() != DeviceState.Alarm
                && d.getState() != DeviceState.Fault) {
              if (d.isLowBattery()) {// 低压
                smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_low);
              } else
                smokeView.setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
            }
            break;

          case SecurityGas:// 燃气
            GasSensorView gasSensorView = null;
            try {
              gasSensorView = (GasSensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (gasSensorView != null && d.getState() != DeviceState.Alarm
                && d.getState() != DeviceState.Fault) {
              if (d.isLowBattery()) {// 低压
                gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
              } else
                gasSensorView.setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
            }
            break;

          case SensorSD:// 湿度
            ShiduView shiduView = null;
            try {
              shiduView = (ShiduView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // The state is not consulted here. Any humidity device, including one in Fault, is
            // switched by the flag to showLow or showNormal.
            if (shiduView != null) {
              if (d.isLowBattery())
                shiduView.showLow();
              else
                shiduView.showNormal();
            }
            break;

          case SensorWD:// 温度
            TemperatureView temperatureView = null;
            try {
              temperatureView = (TemperatureView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // Temperature behaves like humidity. The flag alone chooses between showLow and
            // showNormal, whatever the current state.
            if (temperatureView != null) {
              if (d.isLowBattery())
                temperatureView.showLow();
              else
                temperatureView.showNormal();
            }
            break;

          case SecurityDoor:// 门磁

            DoorSensorView doorSensorView = null;
            try {
              doorSensorView = (DoorSensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (doorSensorView != null) {
              // Only Close and Open are redrawn. Fault and every other state fall to default and
              // keep their current image when the low flag changes.
              if (d.isLowBattery()) {// 低压
                switch (d.getState()) {
                  case Close:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close_low);
                    break;
                  case Open:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open_low);
                    break;
                  default:
                    break;
                }
              } else {// 正常
                switch (d.getState()) {
                  case Close:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
                    break;
                  case Open:
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open);
                    break;
                  default:
                    break;
                }
              }

            }
            break;
          case SecurityInfrared:
            SensorView sensorView = null;
            try {
              sensorView = (SensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (sensorView != null) {
              // The same rule as the door sensor. A flag change redraws Close and Open with or
              // without the low variant, and leaves Fault untouched.
              if (d.isLowBattery()) {// 低压
                switch (d.getState()) {
                  case Close:// 红外常闭状态
                    sensorView.setAllBackgroundResource(R.drawable.i_bg_ganying_close_low);
                    break;
                  case Open:// 红外常开状态
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_open_low);
                    break;
                  default:
                    break;
                }
              } else {// 正常
                switch (d.getState()) {
                  case Close:// 红外常闭状态
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_close);
                    break;
                  case Open:// 红外常开状态
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_open);
                    break;
                  default:
                    break;
                }
              }

            }
            break;

          default:
            break;
        }
        break;
      // A full refresh covering every kind handled by the other codes. Each branch switches on the
      // state first and reads the low flag, if at all, only for Open or Close, so Fault, Alarm and
      // Pause images never depend on the flag.
      case 7:
        // 运行状态刷新
        d = (Device) msg.obj;
        switch (d.getKind()) {
          case SecuritySmoke:// 烟感
            SmokeView smokeView = null;
            try {
              smokeView = (SmokeView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (smokeView != null)
              switch (d.getState()) {
                // For smoke, Close is drawn with the fault image whatever the low flag says; only
                // Open consults isLowBattery().
                case Close:
                  smokeView
                  .setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
                  break;
                case Open:
                  if (d.isLowBattery())// 低压
                    smokeView
                    .setAllBackgroundResource(R.drawable.i_bg_yangan_low);
                  else
                    smokeView
                    .setAllBackgroundResource(R.drawable.i_bg_yangan_normal);
                  break;
                case Fault:// 故障
                  smokeView
                  .setAllBackgroundResource(R.drawable.i_bg_yangan_guzhang);
                  break;
                default:
                  break;
              }
            break;

          // Unlike code 1 there is no UnKnow case here, so a light in UnKnow keeps whatever image
          // it had before.
          case LightGeneral:// 普通灯
            SwitchView switchView = null;
            try {
              switchView = (SwitchView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            if (switchView != null)
              switch (d.getState()) {
                case Close:
                  switchView
                  .setAllBackgroundResource(R.drawable.i_bg_switch_off);
                  break;
                case Open:
                  switchView
                  .setAllBackgroundResource(R.drawable.i_bg_switch_on);
                  break;
                case Fault:
                  switchView
                  .setAllBackgroundResource(R.drawable.i_bg_switch_fault);
                  break;
                default:
                  break;
              }
            break;

          case Outlet:// 插座
            OutletView outletView = null;
            try {
              outletView = (OutletView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // Outlet mapping without UnKnow: Close, Open and Fault each set their own image, and
            // other states change nothing.
            if (outletView != null)
              switch (d.getState()) {
                case Close:
                  outletView
                  .setAllBackgroundResource(R.drawable.i_bg_outlet_close);
                  break;
                case Open:
                  outletView
                  .setAllBackgroundResource(R.drawable.i_bg_outlet_open);
                  break;
                case Fault:
                  outletView
                  .setAllBackgroundResource(R.drawable.i_bg_outlet_fault);
                  break;
                default:
                  break;
              }
            break;

          case Curtain:// 窗帘
            CurtainView curtainView = null;
            try {
              curtainView = (CurtainView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // The same curtain mapping as code 1. It has no default, so unlisted states leave the
            // view as it is.
            if (curtainView != null)
              switch (d.getState()) {
                case Close:// 窗帘常闭状态
                  curtainView
                  .setAllBackgroundResource(R.drawable.i_bg_curtain_close);
                  break;
                case Open:// 窗帘常开状态
                  curtainView
                  .setAllBackgroundResource(R.drawable.i_bg_curtain_open);
                  break;
                case Fault:
                  curtainView
                  .setAllBackgroundResource(R.drawable.i_bg_curtain_fault);
                  break;
                case Pause:
                  curtainView
                  .setAllBackgroundResource(R.drawable.i_bg_curtain_pause);
                  break;
              }
            break;

          case SecurityGas:// 燃气

            GasSensorView gasSensorView = null;
            try {
              gasSensorView = (GasSensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // For gas, only Open reads the low flag, switching between the low and normal images.
            // Close ignores the flag and is drawn with the same image as Fault.
            if (gasSensorView != null)
              switch (d.getState()) {
                case Open:
                  if (d.isLowBattery()) {// 低压
                    gasSensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ranqi_low);
                  } else {
                    gasSensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ranqi_normal);
                  }
                  break;
                case Close:
                  gasSensorView
                  .setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
                  break;
                case Fault:// 故障
                  gasSensorView
                  .setAllBackgroundResource(R.drawable.i_bg_ranqi_guzhang);
                  break;
                case Alarm:// 高警
                  gasSensorView
                  .setAllBackgroundResource(R.drawable.i_bg_ranqi_gaojing);
                  break;
                default:
                  break;
              }
            break;

          case SecurityInfrared:
            SensorView sensorView = null;
            try {
              sensorView = (SensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // Close and Open each choose between a low and a normal image by the flag. Fault has
            // one image regardless of the flag.
            if (sensorView != null)
              switch (d.getState()) {
                case Close:// 红外常闭状态
                  if (d.isLowBattery()) {
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_close_low);
                  } else {
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_close);
                  }
                  break;
                case Open:// 红外常开状态
                  if (d.isLowBattery()) {
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_open_low);
                  } else {
                    sensorView
                    .setAllBackgroundResource(R.drawable.i_bg_ganying_open);
                  }
                  break;
                case Fault:// 故障
                  sensorView
                  .setAllBackgroundResource(R.drawable.i_bg_ganying_fault);
                  break;
                default:
                  break;
              }
            break;

          case SecurityDoor:
            DoorSensorView doorSensorView = null;
            try {
              doorSensorView = (DoorSensorView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // The door sensor follows the infrared pattern, with low variants for Close and Open
            // and a single fault image.
            if (doorSensorView != null)
              switch (d.getState()) {
                case Close:
                  if (d.isLowBattery()) {
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close_low);
                  } else {
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_close);
                  }
                  break;
                case Open:
                  if (d.isLowBattery()) {
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open_low);
                  } else {
                    doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_open);
                  }
                  break;
                case Fault:
                  doorSensorView.setAllBackgroundResource(R.drawable.i_bg_menci_fault);
                  break;
                default:
                  break;
              }
            break;

          case SensorWD:// 温度
            TemperatureView temperatureView = null;
            try {
              temperatureView = (TemperatureView) home
                  .findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // Close and Open are drawn the same way, each by the low flag. Fault calls showFault,
            // which code 5 never calls, so only this code can put the temperature view into its
            // fault display.
            if (temperatureView != null)
              switch (d.getState()) {
                case Close:
                  if (d.isLowBattery()) {
                    temperatureView.showLow();
                  } else {
                    temperatureView.showNormal();
                  }
                  break;
                case Open:
                  if (d.isLowBattery()) {
                    temperatureView.showLow();
                  } else {
                    temperatureView.showNormal();
                  }
                  break;
                case Fault:
                  temperatureView.showFault();
                  break;
                default:
                  break;
              }
            break;

          case SensorSD:// 湿度
            ShiduView shiduView = null;
            try {
              shiduView = (ShiduView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // Humidity mirrors temperature: Close and Open go through the flag, and Fault calls
            // showFault.
            if (shiduView != null)
              switch (d.getState()) {
                case Close:
                  if (d.isLowBattery()) {
                    shiduView.showLow();
                  } else {
                    shiduView.showNormal();
                  }
                  break;
                case Open:
                  if (d.isLowBattery()) {
                    shiduView.showLow();
                  } else {
                    shiduView.showNormal();
                  }
                  break;
                case Fault:
                  shiduView.showFault();
                  break;
                default:
                  break;
              }
            break;

          case LED:// LED灯
            LedView ledView = null;
            try {
              ledView = (LedView) home.findViewById(d.getId() + 1000);
            } catch (Exception e) {
              Toast.makeText(home, "数据出现异常，请在局域网同步数据！", Toast.LENGTH_SHORT).show();
            }
            // As under code 1, the LED icon is chosen by the activity from the whole Device.
            if (ledView != null) {
              home.updateLedIcon(ledView, d);
            }
            break;

          default:
            break;
        }

        break;
      default:
        break;
    }
    // Handler's own handleMessage does nothing, so this call adds no work. It runs for every
    // message, whether or not its code was handled above.
    super.handleMessage(msg);
  }
}
