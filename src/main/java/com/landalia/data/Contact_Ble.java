/*
 * Holds one BLE contact row plus an in-memory online state, and orders contacts by that state.
 */
package com.landalia.data;

@SuppressWarnings("rawtypes")
public class Contact_Ble implements Comparable {
	
	// 数据库ID
	public int id;
	// 蓝牙设备名称
	public String bleName;
	// 蓝牙设备地址
	public String bleAddress;
	// 蓝牙密码
	public String blePassword;
	// 蓝牙类型
	public int bleType;
	// 蓝牙群组
	public String bleGroup;
	// 蓝牙添加日期
	public String bleAddDate;
	// 蓝牙颜色状态
	public int ColorState=0x0fff;
	// 当前用户
	public String ActivityUser;
	// 蓝牙在线状态
	public int onLineState = 0;

	/**
	 * Sorts higher onLineState first: if a has 1 and b has 0, a.compareTo(b) returns -1, so a
	 * comes before b.
	 */
	@Override
	public int compareTo(Object another) {
		Contact_Ble men = (Contact_Ble) another;
		if (men.onLineState > onLineState) {
			return 1;
		} else if (men.onLineState < onLineState) {
			return -1;
		} else {
			return 0;
		}
	}

}
