/*
 * Mutable record of one event: an id, a time and five text fields, each stored by its setter
 * exactly as given, with no checks.
 */
package com.torvelin.model;

import java.util.Date;

public class EventRecord {
	private int id;
	/**
	 * Null until setTime; getTime returns the same Date object that was set, so changes to that
	 * object show here.
	 */
	private Date time;
	private String title;
	private String author;
	private String source;
	private String remark;
	private String extra;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public Date getTime() {
		return time;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTitle() {
		return title;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getAuthor() {
		return author;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSource() {
		return source;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public String getRemark() {
		return remark;
	}
}
