package com.draletro.swipelistview;

import com.draletro.R;
import com.draletro.activity.LightMainActivity;

/** Hands the light screen's right-drawer menu items to its listener_pop. */
public class SwipelistViewMenu {

	public SwipelistViewMenu(LightMainActivity activity) {
		int[] items = { R.id.ltv_light_sun_pop_sleep, R.id.ltv_light_sun_pop_taste, R.id.ltvmusic,
				R.id.ltv_light_sun_pop_delete };
		for (int id : items) {
			activity.findViewById(id).setOnClickListener(activity.listener_pop);
		}
	}
}
