package com.torvelin.model;

/**
 * Task with a numeric type, a TaskTarget and an order value. taskId can be set but not read here.
 */
public class Task {
	private int taskId;
	private int type;
	private TaskTarget target;
	private int order;
	public int getType() {
		return type;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public void setTarget(TaskTarget target) {
		this.target = target;
	}
	public TaskTarget getTarget() {
		return target;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}

}
