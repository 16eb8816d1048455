package com.landalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * The record files of a search, shown by their time; file names are
 * "<disc>/yyyy-MM-dd_HH-mm-ss.<ext>".
 */
public class RecordAdapter extends BaseAdapter {
	// the start of the current search; loading older files keeps it
	public static Date startTime;
	Context context;
	ArrayList<String> list;
	int selectedItem = -1;

	public RecordAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	public static void setStartTime(Date date) {
		startTime = date;
	}

	public void loadData() {
		notifyDataSetChanged();
	}

	public void setSelectedItem(int position) {
		selectedItem = position;
	}

	/** "yyyy-MM-dd HH:mm:ss" of a file name. */
	static String getTime(String file) {
		String name = file.substring(file.lastIndexOf('/') + 1);
		if (name.indexOf('.') > 0)
			name = name.substring(0, name.indexOf('.'));
		String[] parts = name.split("_");
		return parts[0] + " " + parts[1].replace('-', ':');
	}

	/** The time of the oldest file listed, "yyyy-MM-dd HH:mm", or null while none is. */
	public String getLastItem() {
		if (list.isEmpty())
			return null;
		return getTime(list.get(list.size() - 1)).substring(0, 16);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setText(getTime(list.get(position)));
		view.setPadding(20, 20, 20, 20);
		view.setTextColor(position == selectedItem ? Color.YELLOW : Color.WHITE);
		return view;
	}
}
