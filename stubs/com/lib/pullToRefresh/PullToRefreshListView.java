// Stand-in for a pull-to-refresh list library: MainFrag only keeps a field of this type, so a plain
// list view does.
package com.lib.pullToRefresh;

import android.content.Context;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {
	public PullToRefreshListView(Context context) {
		super(context);
	}
}
