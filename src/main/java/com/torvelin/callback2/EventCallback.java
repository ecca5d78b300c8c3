/*
 * Three item notifications for creation, deletion and change, each with sender, long id and text
 * fields; a change carries four values.
 */
package com.torvelin.callback2;

public interface EventCallback {
	void onItemCreated(Object sender, long itemId, String nameKey, String value1, String value2);
	void onItemDeleted(Object sender, long itemId, String nameKey, String value1, String value2);
	void onItemChanged(Object sender, long itemId, String nameKey, String value1, String value2, String value3, String value4);
}
