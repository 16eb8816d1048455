/*
 * Provides the shared base for screens with a common header bar and a background view. A subclass
 * sets its layout, registers an InitHeaderListener, then calls initView. initView finds the header
 * views and lets the listener fill in the title and right button; header taps then go back to that
 * listener. onResume reapplies a default background from WnHooAPP unless initView(false) turned
 * that off. The class also offers a reusable popup window, a status bar height lookup, back-key
 * handling that finishes the activity, and switching on the Bluetooth adapter.
 */
package com.draletro.activity;

import com.draletro.R;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draletro.applight.WnHooAPP;

import java.lang.reflect.Field;

public class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	public ImageView header_btn_left;
	public Button header_btn_right;
	public PopupWindow mpopupWindow;
	
	private final String TAG = "BaseActivity";
	private View header_include;
	private TextView header_title;
	private InitHeaderListener initHeaderListener;
	private Resources resources;
	/**
	 * Defaults to true, so every subclass gets the default background on each resume unless it
	 * calls initView(false).
	 */
	private boolean isSetBG = true;
	private final int[] skin = { 
			R.drawable.page_bg,
			R.drawable.page_bg, 
			R.drawable.page_bg, 
			R.drawable.page_bg,
			R.drawable.page_bg, 
			R.drawable.page_bg, 
			R.drawable.page_bg };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before any setContentView. Subclasses call super.onCreate first, so it
		// runs before their layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isSetBG) {
			// Runs on every resume, so the default background comes back after returning from
			// another screen. The layout must contain a view with id background, or findViewById
			// returns null.
			setBackground(WnHooAPP.getBackgroupDefault());
		}
	}
	
	public void initView(boolean isSetDefaultBG) {
		isSetBG = isSetDefaultBG;
		initView();
	}
	
	public void initView() {
		header_include = findViewById(R.id.header_include);
		header_title = (TextView) findViewById(R.id.header_title);
		header_btn_left = (ImageView) findViewById(R.id.header_btn_left);
		header_btn_right = (Button) findViewById(R.id.header_btn_right);

		// With no listener registered, the header views are still looked up, but no title is set
		// and neither header button gets a click handler.
		if (initHeaderListener != null) {
			initHeaderListener.OnSetTitle(header_title);
			header_btn_right.setOnClickListener(this);
			header_btn_left.setOnClickListener(this);
			initHeaderListener.OnSetRightView(header_btn_right);
		}
	}

	public void setOnInitListener(InitHeaderListener l) {
		this.initHeaderListener = l;
	}
	
	public void changeTitle(String name){
		header_title.setText(name);
	}
	
	@Override
	public void onClick(View view) {
		// The left button notifies the listener and then closes the screen through backEvent; the
		// right button only notifies. The listener is used without a null check, which holds
		// because initView attaches these click handlers only when a listener exists.
		switch (view.getId()) {
		case R.id.header_btn_left:
			this.initHeaderListener.OnSetLeftOnclick(view);
			backEvent();
			break;
		case R.id.header_btn_right:
			this.initHeaderListener.OnSetRightOnclick(view);
			break;
		default:
			break;
		}
	}
	
	public void setBackground(int id) {
		findViewById(R.id.background).setBackgroundResource(id);
	}

	// 获取状态栏高度
	public int getStatusBarHeight() {
		int result = 0;
		// Reads the platform's internal status_bar_height resource id by reflection, then turns
		// that dimension into pixels. Any failure is printed and the method returns 0.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	public void showPopView(View parent_view, View view, int position) {
		// A null anchor falls back to the header bar, which is only set once initView has run.
		if (null == parent_view) {
			parent_view = header_include;
		} 
		// The popup is built once and reused; later calls only swap in the new content view.
		if (null == mpopupWindow) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);

		// Gravity.TOP shows the popup as a dropdown shifted up by the y290 dimension, so it sits
		// over the anchor rather than below it. Any other value pins it to the bottom of the
		// window.
		if (position == Gravity.TOP) {
			int height_parent_view = getResources().getDimensionPixelOffset(
					R.dimen.y290);
			mpopupWindow.showAsDropDown(parent_view, 0, -height_parent_view);

		} else {
			mpopupWindow.showAtLocation(parent_view, Gravity.BOTTOM, 0, 0);
		}
		mpopupWindow.update();
	}

	public void dismissPopView() {
		if (mpopupWindow != null) {
			mpopupWindow.dismiss();
		}
	}

	public String getStringXml(int id) {
		// The Resources object is fetched on first use and cached for later lookups.
		if (resources == null) {
			resources = getResources();
		}
		return resources.getString(id);
	}

	interface InitHeaderListener {
		public void OnSetTitle(TextView t);

		public void OnSetRightView(Button btn);

		public void OnSetRightOnclick(View view);

		public void OnSetLeftOnclick(View view);
	}

	public void backEvent() {
		this.myFinish();
	}

	public void myFinish() {
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true consumes the back key. Because both the back key and the header's left
		// button close the screen through myFinish, overriding myFinish changes both.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myFinish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void openBuletooth() {
		// BluetoothManager only exists from API 18 on, so older devices skip this without doing
		// anything.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			final BluetoothAdapter mBluetoothAdapter = bluetoothManager
					.getAdapter();
			mBluetoothAdapter.enable();
		}
	}
}
