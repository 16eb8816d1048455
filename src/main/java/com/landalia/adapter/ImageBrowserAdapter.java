/*
 * Shows the files in SCREENSHOT_PATH as 200x150 thumbnails, listed once when the adapter is made.
 * The count stays fixed until a new adapter is built, and getView decodes the file at its position
 * through ImageUtils.
 */
package com.landalia.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landalia.utils.ImageUtils;

import java.io.File;
import java.util.Arrays;

/**
 * The screenshots taken from the video, newest first, as thumbnails.
 */
public class ImageBrowserAdapter extends BaseAdapter {
	public static final String SCREENSHOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/screenshot";
	Context context;
	File[] files;

	public ImageBrowserAdapter(Context context) {
		this.context = context;
		// listFiles returns null when the folder is missing or cannot be read. An empty array then
		// makes the count 0.
		files = new File(SCREENSHOT_PATH).listFiles();
		if (files == null)
			files = new File[0];
		// File sorts by path, so reversed, the path last in alphabetical order comes first.
		Arrays.sort(files, java.util.Collections.reverseOrder());
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		view.setLayoutParams(new AbsListView.LayoutParams(200, 150));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The bitmap is decoded on every getView, including for reused views, and nothing is
		// cached.
		view.setImageBitmap(ImageUtils.getBitmap(files[position], 200, 150));
		return view;
	}
}
