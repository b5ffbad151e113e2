/*
 * Formats a duration in seconds as HH:MM:SS, dropping fractions of a second and showing anything
 * under one second as all zeros.
 */
package com.veldatia.huikan.net;

public class TimeFormat {

	public static String formatDuration(double duration) {
		String res = "00:00:00";
		try {
			int seconds = (int) duration;
			if (duration < 1) {
				res = "00:00:00";
			} else {
				int second = seconds % 60;
				int min = seconds / 60;
				if (min < 60) {
					res = "00:" + formatTwoDigits(min) + ":"
							+ formatTwoDigits(second);
				} else {
					// For example, 3725 s gives second 5 and min 62, so hour is 1 and min is 2,
					// giving "01:02:05".
					int hour = min / 60;
					min = min % 60;
					res = formatTwoDigits(hour) + ":" + formatTwoDigits(min)
							+ ":" + formatTwoDigits(second);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = "00:00:00";
		}
		return res;
	}

	public static String formatTwoDigits(double duration) {
		String res = "" + (int) duration;
		// Values of 100 or more keep every digit, so 100 hours show as "100".
		if (duration < 10) {
			res = "0" + (int) duration;
		}
		return res;
	}
}
