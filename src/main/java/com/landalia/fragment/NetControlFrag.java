/*
 * One row that flips the host between wired (0) and Wi-Fi (1). It sends 0 first while the host has
 * not yet reported "netType".
 */
package com.landalia.fragment;

import com.p2p.core.P2PHandler;
import com.prilevio.R;

/** The host's network: wired or Wi-Fi. */
public class NetControlFrag extends NpcSettingFrag {
	@Override
	void addRows() {
		addRow(R.string.net_type, "netType", names(R.string.net_type_wired, R.string.net_type_wifi), new Setter() {
			public void set(String id, String password, int value) {
				P2PHandler.getInstance().setNetType(id, password, value);
			}
		});
	}
}
