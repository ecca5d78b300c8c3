/*
 * Receives each complete frame that CommandParser splits out and whose checksum matched.
 */
package com.torvelin.protocol;

/**
 * 返回分割的协议
 */
public interface CommandListener {
	
	void onCommand(Object arg, byte major, byte minor, byte reserved, byte[] content);
}
