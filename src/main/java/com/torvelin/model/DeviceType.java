/*
 * Appliance types a DeviceItem holds, with Empty among them.
 */
package com.torvelin.model;

public enum DeviceType {
	TV,
	AirConditioning,
	Empty

}
