package com.torvelin.model;

/**
 * Favorite: the id of a device or scene (contentId), its TaskTarget and its sequence. id can be set
 * but not read here.
 */
public class Task {
	private int id;
	private int contentId;
	private TaskTarget contentType;
	private int sequence;
	public int getContentId() {
		return contentId;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setContentType(TaskTarget contentType) {
		this.contentType = contentType;
	}
	public TaskTarget getContentType() {
		return contentType;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

}
