/*
 * A plain holder for one alarm record's fields, with no behavior of its own.
 */
package com.landalia.data;

public class AlarmRecord {
	// 告警记录
	public int id;
	public String deviceId;
	public int alarmType;
	public String alarmTime;
	public String activeUser;
	public String sensorName;
	public int group;
	public int item;
}
