/*
 * Shows the drawer's menu as a plain list built from the drawer_menu_items array and passes each
 * tapped position to the host activity. The host must implement NavigationDrawerCallbacks. It must
 * also call setUp before toggle, because toggle uses the drawer and the container view that setUp
 * stores.
 */
package com.draletro.activity;

import com.draletro.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The left drawer of the first light list: shop, share, feedback, FAQ, about. */
public class DrawerMenuFragment extends Fragment {
	private DrawerLayout drawerLayout;
	private View fragmentContainer;

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_menu_items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The drawer is closed only when setUp has run, and the position reaches the
				// activity either way.
				if (drawerLayout != null) {
					drawerLayout.closeDrawer(fragmentContainer);
				}
				((NavigationDrawerCallbacks) getActivity()).onNavigationDrawerItemSelected(position);
			}
		});
		return list;
	}

	/**
	 * Looks up the container among the activity's views, so the activity's layout must already be
	 * set.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		this.fragmentContainer = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
	}

	/**
	 * Opens or closes the same container view that setUp found, so setUp must have run first.
	 */
	public void toggle() {
		if (drawerLayout.isDrawerOpen(fragmentContainer)) {
			drawerLayout.closeDrawer(fragmentContainer);
		} else {
			drawerLayout.openDrawer(fragmentContainer);
		}
	}
}
