/*
 * Kinds of content a Task points at through its contentType.
 */
package com.torvelin.model;

public enum TaskTarget {
	Device,
	Scene,
	Add,
	Empty,
	Camera,
	Appliances
}
