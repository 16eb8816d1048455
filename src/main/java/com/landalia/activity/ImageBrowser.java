/*
 * Shows a grid of images supplied by ImageBrowserAdapter, with a back button that closes the
 * screen. onCreate sets the layout, reads the display size and calls initComponent, which binds
 * the adapter and the listener.
 */
package com.landalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.landalia.adapter.ImageBrowserAdapter;
import com.prilevio.R;

import java.io.File;

/**
 * 图片列表
 */
public class ImageBrowser extends BaseActivity implements View.OnClickListener {
	GridView list;
	ImageBrowserAdapter adapter;
	ImageView back;
	File[] files;
	Context context;
	int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagelist);
		context = this;
		// A new instance starts with files null, so it is set to an empty array here.
		if (files == null) {
			files = new File[0];
		}
		// Display width and height in pixels, read once at creation.
		this.screenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		this.screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		initComponent();

	}

	public void initComponent() {
		list = (GridView) findViewById(R.id.list);
		back = (ImageView) findViewById(R.id.btn_back);

		DisplayMetrics metrics = new DisplayMetrics();

		adapter = new ImageBrowserAdapter(this);
		list.setAdapter(adapter);
		back.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public int getActivityInfo_2() {

		return 3;
	}

}
