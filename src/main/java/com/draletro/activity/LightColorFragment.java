/*
 * Lets the user pick a light colour and brightness and sends each choice to the host activity,
 * which talks to the light. The colour can come from preset radio buttons or a touch colour wheel,
 * and the brightness comes from a seek bar. Every picker and seek-bar change goes through
 * handlerSelectColor, which turns the ARGB int into four bytes and passes them with the brightness
 * to sendColorToLight. The power on/off state lives in the host activity and is only mirrored here
 * on the power button. Each hex string sent is also logged into a list that the text button can
 * dump as JSON.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.draletro.color.SceneColor;
import com.draletro.customview.ColorPickerTouchView;
import com.draletro.util.UtilsHex;

import java.util.ArrayList;
import java.util.List;

public class LightColorFragment extends Fragment implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, ColorPickerTouchView.OnColorChangedListener {

	private final String TAG = "LightColorFragment";

	/**
	 * Set on every onCreateView, so the click, seek-bar and picker callbacks only work once the
	 * view has been created inside a LightMainActivity host.
	 */
	private LightMainActivity activity;

	private View rootView;// 缓存Fragment view
	private Button btn_power;
	private Button text_btn;
	private RadioButton color_red;
	private RadioButton color_orange;
	private RadioButton color_yellow;
	private RadioButton color_green;
	private RadioButton color_blue;
	private RadioButton color_purple;

	private SeekBar seek_bar_brightness;
	/**
	 * Last colour taken from the touch picker. Preset buttons do not change it, so turning power
	 * back on resends this colour, and 0 gives "00000000" until the picker is touched.
	 */
	private int current_color = 0x00;
	/**
	 * Zero means "not yet resolved"; the drawable id is filled in on first use by
	 * updatePowerStatusVeiw.
	 */
	private int drawable_power_open = 0x00;
	private int drawable_power_close = 0x00;
	private List<String> colro_test;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast fails with a ClassCastException if the fragment is hosted by any other
		// activity.
		activity = (LightMainActivity) getActivity();

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_light_color,
					container, false);

			rootView.findViewById(R.id.btn_ON).setOnClickListener(this);
			rootView.findViewById(R.id.btn_OFF).setOnClickListener(this);
			rootView.findViewById(R.id.set_shine).setOnClickListener(this);

			btn_power = (Button) rootView.findViewById(R.id.btn_power);
			text_btn = (Button) rootView.findViewById(R.id.fragment_text_btn);
			color_red = (RadioButton) rootView
					.findViewById(R.id.fragment_color_red);
			color_orange = (RadioButton) rootView
					.findViewById(R.id.fragment_color_orange);
			color_yellow = (RadioButton) rootView
					.findViewById(R.id.fragment_color_yellow);
			color_green = (RadioButton) rootView
					.findViewById(R.id.fragment_color_green);
			color_blue = (RadioButton) rootView
					.findViewById(R.id.fragment_color_blue);
			color_purple = (RadioButton) rootView
					.findViewById(R.id.fragment_color_purple);

			btn_power.setOnClickListener(this);
			text_btn.setOnClickListener(this);
			color_red.setOnClickListener(this);
			color_orange.setOnClickListener(this);
			color_yellow.setOnClickListener(this);
			color_green.setOnClickListener(this);
			color_blue.setOnClickListener(this);
			color_purple.setOnClickListener(this);

			seek_bar_brightness = (SeekBar) rootView
					.findViewById(R.id.light_set_SeekBar);
			// The progress is set to the maximum before the listener is attached, so this first
			// change does not fire onProgressChanged and send a colour to the light.
			seek_bar_brightness.setProgress(seek_bar_brightness.getMax());
			seek_bar_brightness.setOnSeekBarChangeListener(this);

			ColorPickerTouchView color_picker_touch_view = (ColorPickerTouchView) rootView
					.findViewById(R.id.light_set_color);
			color_picker_touch_view.setOnColorChangedListenner(this);
		}
		// 缓存的Fragment需要判断父容器是否冲突
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused view may still be attached to the container it was last shown in, and Android
		// throws if a view with a parent is added again.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_text_btn:
			printTestColor();
			break;
		case R.id.fragment_color_red:
			// Presets are sent at a fixed brightness of 100, whatever the seek bar shows.
			activity.sendColorToLight(SceneColor.red(), 100);
			break;
		case R.id.fragment_color_orange:
			activity.sendColorToLight(SceneColor.orange(), 100);
			break;
		case R.id.fragment_color_yellow:
			activity.sendColorToLight(SceneColor.yellow(), 100);
			break;
		case R.id.fragment_color_green:
			activity.sendColorToLight(SceneColor.green(), 100);
			break;
		case R.id.fragment_color_blue:
			activity.sendColorToLight(SceneColor.blue(), 100);
			break;
		case R.id.fragment_color_purple:
			activity.sendColorToLight(SceneColor.purple(), 100);
			break;
		case R.id.btn_power:
			int brightness_value = 0;
			// Turning off sends the close colour with brightness 0. Turning on resends
			// current_color at the seek bar's present level.
			if (activity.isPowerOpen()) {
				setPowerOnClose();
				activity.sendColorToLight(SceneColor.close(), brightness_value);
			} else {
				setPowerOnOpen();
				brightness_value = seek_bar_brightness.getProgress();
				handlerSelectColor(current_color, brightness_value);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新显示view
	 */
	public void updatePowerStatusVeiw() {
		if (activity != null && btn_power != null) {
			if (activity.isPowerOpen()) {
				if (drawable_power_open == 0x00) {
					drawable_power_open = R.drawable.light_btn_open_light_circle;
				}
				btn_power.setBackgroundResource(drawable_power_open);// 打关开类型
			} else {
				if (drawable_power_close == 0x00) {
					drawable_power_close = R.drawable.light_btn_close_light_circle;
				}
				btn_power.setBackgroundResource(R.drawable.light_btn_close_light_circle);
			}
		} else {
			Log.e(TAG, "activity is null.or btn_power is null.");
		}
	}

	/**
	 * 强制跳转状态
	 */
	public void setPowerOnOpen() {
		Log.e(TAG, "setPowerOnOpen");
		activity.setPowerOpen(true);
		updatePowerStatusVeiw();
	}

	/**
	 * 强制跳转状态
	 */
	public void setPowerOnClose() {
		Log.e(TAG, "setPowerOnClose");
		activity.setPowerOpen(false);
		updatePowerStatusVeiw();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This fires for every progress change, including programmatic ones (fromUser is not
		// checked), and sends at once. While off it switches the power state on first, as picking
		// a colour does.
		if (!activity.isPowerOpen()) {
			setPowerOnOpen();
		}
		handlerSelectColor(current_color, progress);
	}

	@Override
	public void onColorChanging(int color) {
		if (!activity.isPowerOpen()) {
			setPowerOnOpen();
		}
		current_color = color;
		handlerSelectColor(current_color, seek_bar_brightness.getProgress());
	}

	/**
	 * 处理获得的颜色，并发送给灯。
	 * 
	 * @param color
	 */
	public void handlerSelectColor(int color, int brightness_value) {
		// Any exception here is only printed, so a failed conversion or send leaves the light
		// unchanged and gives no error to the user.
		try {
			// The hex string is padded to eight digits. For example, opaque red 0xFFFF0000 gives
			// "FFFF0000", and an alpha below 0x10 keeps its leading zeros.
			String color_hex_code = String.format("%08x", color);// 颜色char值
			color_hex_code = color_hex_code.toUpperCase();// 大写
			text_btn.setBackgroundColor(current_color);
			text_btn.setText(color_hex_code);
			addTestColor(color_hex_code);

			if (UtilsHex.isHexChar(color_hex_code)) {
				byte[] color_byte = UtilsHex.hexStringToBytes(color_hex_code);

				// These logs read the four bytes.
				Log.e(TAG, "color_byte[0]" + color_byte[0]);
				Log.e(TAG, "color_byte[1]" + color_byte[1]);
				Log.e(TAG, "color_byte[2]" + color_byte[2]);
				Log.e(TAG, "color_byte[3]" + color_byte[3]);
				activity.sendColorToLight(color_byte, brightness_value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一条颜色指令到集合
	 * 
	 * @param color
	 */
	public void addTestColor(String color) {
		if (colro_test == null) {
			// Created on first use, and it grows by one entry for each colour sent, with no limit.
			colro_test = new ArrayList<String>();
		}
		colro_test.add(color);
	}

	/**
	 * 打印颜色数组
	 */
	public void printTestColor() {
		Gson gson = new Gson();// JSON
		// If nothing has been sent yet the list is still null, and Gson writes the text "null".
		String plug_list_json = gson.toJson(colro_test);
		Log.e(TAG, plug_list_json);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

}
