/*
 * Turns an "H:M:S" string into a duration in milliseconds; null, empty or unparsable input gives
 * 0.
 */
package com.torvelin.model;

public class TimeSpan {
	private long durationMillis = 0;
	public TimeSpan(String timeString) {
		if (timeString == null || timeString.length() == 0) {
			this.durationMillis = 0;
		} else {
			try {
				String[] timeSlices = timeString.split(":");
				int hour = Integer.parseInt(timeSlices[0]);
				int minute = Integer.parseInt(timeSlices[1]);
				int second = Integer.parseInt(timeSlices[2]);
				// E.g. "1:30:05" gives 3600 + 1800 + 5 = 5405 s, which is 5405000 ms; any parts
				// after the third are ignored.
				this.durationMillis = (3600 * hour + 60 * minute + second) * 1000;
			} catch (Exception e) {
				this.durationMillis = 0;
				System.out.println("---TimeSpan出错");
			}
		}
	}
	
	
	
}
