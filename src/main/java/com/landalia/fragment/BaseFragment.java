package com.landalia.fragment;

import android.support.v4.app.Fragment;

/** Base of the app's pages shown inside a screen. */
public class BaseFragment extends Fragment {
}
