/*
 * Lists Bluetooth devices in a pull-to-refresh list inside a LightDeviceListActivityV2 host, which
 * supplies data through setData. Pulling the list asks the host to rescan after a 5 s delay. A
 * long press opens a dialog that renames or deletes the device through WnHooAPP. Tapping an online
 * device opens LightMainActivity with its name, address and signal strength, then closes the host.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.draletro.adapter.AdapterPlugList;
import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;
import com.draletro.swipelistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class DrawerContentFragment extends Fragment implements AdapterPlugList.OnDeletePlugListener{
	private final String TAG = DrawerContentFragment.class.getSimpleName();
	private AdapterPlugList adapterPlugList;
	private XListView device_listview;
	private LightDeviceListActivityV2 activity;
    private Handler handler = new Handler();
	List<DataBLE> list_plug_data;
	
	/**
	 * Can be called before onCreateView. In that case the adapter is still null, so only the list
	 * is stored, and it is handed to the adapter when the view is built.
	 */
	public void setData(List<DataBLE> data){
		list_plug_data = data;
		updateDeviceListView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (LightDeviceListActivityV2) getActivity();
		View rootView = inflater.inflate(2130903140, container,
				false);
		device_listview = (XListView) rootView.findViewById(R.id.device_listview);
		// With no data yet, an empty list keeps the adapter and the position lookups from working
		// on null.
		if (list_plug_data == null) {
			list_plug_data = new ArrayList<DataBLE>();
		}
		adapterPlugList = new AdapterPlugList((ArrayList<DataBLE>) list_plug_data, activity.getApplication());
		adapterPlugList.setDeletePlugListener(this);
		device_listview.setAdapter(adapterPlugList);
		device_listview.setPullRefreshEnable(true);
		device_listview.setPullLoadEnable(false);
		device_listview.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						// Waits 5000 ms, then asks the host to scan, refreshes the rows and ends
						// the pull-to-refresh indicator. Any error is printed.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									activity.scanLeDevice(true);
									adapterPlugList.notifyDataSetChanged();
									device_listview.stopRefresh();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 5000);
					}

					@Override
					public void onLoadMore() {
					}
				});

		device_listview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View view, final int position, long arg3) {
						// The list header sits at position 0, so the data index is position - 1;
						// for example, long-pressing the first device gives position 1 and index
						// 0.
						final DataBLE data_plug = list_plug_data.get(position - 1);
						View view_edit = View.inflate(activity,
								R.layout.activity_edit_plug_title, null);
						final EditText editview_name = (EditText) view_edit
								.findViewById(R.id.title_name);
						editview_name.setText(data_plug.getName());
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setTitle(activity.getStringXml(R.string.menu_action_edit))
								.setView(view_edit)
								.setNegativeButton("删除",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												// Delete looks the entry up again by position when
												// the button is pressed, whereas save uses the entry
												// captured at long press and identifies it by id.
												WnHooAPP.deletePlug(list_plug_data
														.get(position - 1));
												adapterPlugList
														.notifyDataSetChanged();
											}
										});
						builder.setPositiveButton("保存",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										String name = editview_name.getText()
												.toString();
										// The device is renamed by its id, with the edited text
										// taken as is, even when empty.
										WnHooAPP.editPlugTitle(
												name,
												data_plug.getId());
										adapterPlugList.notifyDataSetChanged();
									}
								});
						builder.show();
						return true;
					}
				});

		device_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// the list header occupies position 0
				DataBLE data = list_plug_data.get(arg2 - 1);
				if (data.isOnline()) {
					// 进入智能灯主界面
					Intent intent = new Intent(activity, LightMainActivity.class);
					intent.putExtra("BLUETOOTH_NAME", data.getName());
					intent.putExtra("BLUETOOTH_ADDRESS", data.getId());
					intent.putExtra("BLUETOOTH_RSSI", data.getRssi());
					startActivity(intent);
					// Closing the host means back does not return to the device list.
					getActivity().finish();
				} else {
					Toast.makeText(activity.getApplication(), "设备不在线", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public void updateDeviceListView() {
		if (adapterPlugList != null)
			adapterPlugList.notifyDataSetChanged();
	}
}
