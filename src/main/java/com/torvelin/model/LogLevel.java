/*
 * Log levels; ordinal() runs from 0 for DEBUG to 3 for ERROR.
 */
package com.torvelin.model;

public enum LogLevel {
	DEBUG,
	INFO,
	WARN,
	ERROR
}
