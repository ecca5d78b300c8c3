/*
 * Plain holder of one channel's id, name, alias, type, index text and channel number.
 */
package com.torvelin.model;

/**
 * indexText holds the index as a string.
 */
public class ChannelInfo {
	private int id;
	/**
	 * Starts empty while alias starts null, so getName returns non-null until setName(null) is
	 * called.
	 */
	private String name = "";
	private String alias;
	private int type;
	private String indexText;
	private int channel;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setIndexText(int index) {
		// Stores the decimal form; e.g. 12 becomes "12" and -1 becomes "-1".
		this.indexText = String.valueOf(index);
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public int getChannel() {
		return channel;
	}


}
