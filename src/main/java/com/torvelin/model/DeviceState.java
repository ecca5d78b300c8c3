/*
 * Device states; Device and DeviceEntry both start at UnKnow.
 */
package com.torvelin.model;

public enum  DeviceState {
	Init, 
	UnKnow, 
	Close, 
	Open, 
	Alarm, 
	Unregistered, 
	Fault, 
	Pause;
}
