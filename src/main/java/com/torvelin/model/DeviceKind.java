/*
 * Device kinds, each given a fixed int code by its constructor. The codes don't follow declaration
 * order, so ordinal() and code differ: e.g. Light has ordinal 0 and code 1000, and Other has code
 * 0.
 */
package com.torvelin.model;

public enum DeviceKind {

	Light(1000),
	LightGeneral(1),
	LightDimmable(11),
	Curtain(2),
	Switch(7),
	IRPartner(8),
	Scene(10),
	Security(2000),
	SecuritySmoke(4),
	SecurityGas(6),
	SecurityDoor(5),
	SecurityInfrared(3),
	SecurityOneKeyAlarm(25),
	Sensor(3000),
	SensorWSD(12),
	SensorKQZL(13),
	SensorJQ(14),
	SensorEYHT(15),
	SensorGZ(16),
	SensorWD(35),
	SensorSD(36),
	KT_DaJin(26),
	WindRain(27),
	AlarmDevice(28),
	GSMAlarm(29),
	RS232Router(30),
	TempController(31),
	SingleDoubleControl(32),
	Outlet(33),
	LED(34),
    Empty(888),
    IPCamera(37),
    Dvr(38),
    Other(0),
    All(10000);
	private final int code;
	private DeviceKind(int code)
	{
		this.code = code;
	}
}
