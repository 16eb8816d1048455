/*
 * Inflates a layout by its numeric resource id and keeps its host cast to LightDeviceListActivity.
 * It can therefore only be attached to that activity or a subclass; any other host throws
 * ClassCastException.
 */
package com.draletro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DemoFragment extends Fragment {

	private LightDeviceListActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (LightDeviceListActivity) getActivity();
		View rootView = inflater.inflate(2130903140, container,
				false);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

}
