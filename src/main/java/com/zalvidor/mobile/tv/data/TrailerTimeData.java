/*
 * Read-only holder of a begin time kept as a string.
 */
package com.zalvidor.mobile.tv.data;

public class TrailerTimeData {
	private String begin_time;

	public String getBegin_time() {
		return begin_time;
	}
}
