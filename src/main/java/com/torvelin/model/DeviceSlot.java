/*
 * Pairs a slot number with one Device and one DeviceItem; both start null, and nothing checks that
 * they describe the same thing.
 */
package com.torvelin.model;

public class DeviceSlot {
	private int slotId;
	private Device device;
	private DeviceItem item;
	public int getSlotId() {
		return slotId;
	}
	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}
	public void setItem(DeviceItem item) {
		this.item = item;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
	public Device getDevice() {
		return device;
	}
	public DeviceItem getItem() {
		return item;
	}	

}
