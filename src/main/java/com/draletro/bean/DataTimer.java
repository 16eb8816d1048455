/*
 * Holds one timer schedule: an id, open and close flags with their time strings, int arrays for
 * time and days, and a day label for display. equals and hashCode use the same fields (id, both
 * flags, time_open, time_close and day), so equal objects get equal hashes. Both ignore time and
 * day_label, so two timers that differ only there compare equal. toString prints every field, with
 * arrays printed through Arrays.toString.
 */
package com.draletro.bean;

import java.util.Arrays;

public class DataTimer {
	private int id;
	private boolean enable_open;
	private boolean enable_close;
	private String time_open;
	private String time_close;
	private int time[];
	private int day[];
	private String day_label;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DataTimer)) return false;

		DataTimer dataTimer = (DataTimer) o;

		if (enable_close != dataTimer.enable_close) return false;
		if (enable_open != dataTimer.enable_open) return false;
		if (id != dataTimer.id) return false;
		// Arrays.equals compares element by element, so two separate day arrays with the same
		// values match, and two null arrays also match.
		if (!Arrays.equals(day, dataTimer.day)) return false;
		if (!time_close.equals(dataTimer.time_close)) return false;
		if (!time_open.equals(dataTimer.time_open)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Multiplies by 31 at each step: for id 1 with both flags true, the value before the
		// strings is (31*1+1)*31+1 = 993.
		int result = id;
		result = 31 * result + (enable_open ? 1 : 0);
		result = 31 * result + (enable_close ? 1 : 0);
		result = 31 * result + time_open.hashCode();
		result = 31 * result + time_close.hashCode();
		result = 31 * result + Arrays.hashCode(day);
		return result;
	}

	@Override
	public String toString() {
		return "DataTimer{" +
				"id=" + id +
				", enable_open=" + enable_open +
				", enable_close=" + enable_close +
				", time_open='" + time_open + '\'' +
				", time_close='" + time_close + '\'' +
				", time=" + Arrays.toString(time) +
				", day=" + Arrays.toString(day) +
				", day_label='" + day_label + '\'' +
				'}';
	}



	public int[] getTime() {
		// Returns the stored array itself, so changes made by the caller alter this object.
		return time;
	}

	public void setTime(int[] time) {
		this.time = time;
	}

	public String getDay_label() {
		return day_label;
	}

	public void setDay_label(String day_label) {
		this.day_label = day_label;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}


	public String getTime_open() {
		return time_open;
	}

	public boolean isEnable_open() {
		return enable_open;
	}

	public void setEnable_open(boolean enable_open) {
		this.enable_open = enable_open;
	}

	public boolean isEnable_close() {
		return enable_close;
	}

	public void setEnable_close(boolean enable_close) {
		this.enable_close = enable_close;
	}

	public void setTime_open(String time_open) {
		this.time_open = time_open;
	}

	public String getTime_close() {
		return time_close;
	}
	public void setTime_close(String time_close) {
		this.time_close = time_close;
	}

	public int[] getDay() {
		return day;
	}
	public void setDay(int[] day) {
		this.day = day;
	}
}
