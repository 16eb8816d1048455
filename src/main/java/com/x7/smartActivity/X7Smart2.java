/*
 * A BaseActivity subclass whose only member makes getActivityInfo_2 return 0.
 */
package com.x7.smartActivity;

import com.landalia.activity.BaseActivity;

public class X7Smart2 extends BaseActivity {

	@Override
	public int getActivityInfo_2() {
		return 0;
	}
}
