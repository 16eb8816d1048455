/*
 * Controls a light with a colour picker, a brightness seek bar and three buttons. A picked colour
 * is written as a hex string, parsed to bytes and sent through the activity's sendColorToLight,
 * with the bar's progress divided by 5. Moving the bar sends its value through
 * sendColdLightBrightness, and releasing it sets the shared power flag from whether the value is
 * zero. The switch button opens BreathingLightActivity and toggles the power flag, sending 0 or
 * the bar's max. The root view is built once and reused.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.draletro.customview.ColorPickerTouchView;
import com.draletro.util.UtilsHex;

public class LightOfflineFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorPickerTouchView.OnColorChangedListener {
    private final String TAG = "LightOfflineFragment";
    private View rootView;
    private Button text_btn;
    private LightMainActivity activity;
    private SeekBar seek_bar_brightness;
    private Button btn_switch_light;
    /**
     * Distance in pixels from the picker's top or bottom edge used for the two preset touch
     * points.
     */
    private int height_touch_model;
    /**
     * Read from the seek bar and sent as full brightness when the switch turns the light on.
     */
    private int brightness_max;

    private ColorPickerTouchView color_picker_touch_view;

    /**
     * Last colour picked, as an ARGB int; it sets the preview button's background.
     */
    private int current_color = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (LightMainActivity) getActivity();

        if (rootView == null) {
            // getDimensionPixelOffset rounds the dimension down to whole pixels.
            height_touch_model = this.getResources().getDimensionPixelOffset(R.dimen.height_touch_model);
            rootView = inflater.inflate(R.layout.fragment_light_offline, container, false);
            btn_switch_light = (Button) rootView.findViewById(R.id.btn_switch_light);
            text_btn = (Button) rootView.findViewById(R.id.text_btn);
            rootView.findViewById(R.id.btn_bright).setOnClickListener(this);
            rootView.findViewById(R.id.btn_dark).setOnClickListener(this);
            btn_switch_light.setOnClickListener(this);
            seek_bar_brightness = (SeekBar) rootView.findViewById(R.id.seek_bar_brightness);
            brightness_max = seek_bar_brightness.getMax();
            seek_bar_brightness.setOnSeekBarChangeListener(this);
            color_picker_touch_view = (ColorPickerTouchView) rootView.findViewById(R.id.color_picker_view);
            color_picker_touch_view.setOnColorChangedListenner(this);
        }
        // The cached view must leave its old parent before it can be returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 长暗闪烁颜色 控制
     */
    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick------------------");
        switch (view.getId()) {
            case R.id.btn_bright:
                // Puts the touch point at the centre horizontally and height_touch_model above the
                // bottom edge. For example, a 400×600 picker with a 40 px offset gives (200, 560),
                // and the dark case gives (200, 40).
                color_picker_touch_view.setTouchPointPosition(new Point(color_picker_touch_view.getWidth() / 2, color_picker_touch_view.getHeight() - height_touch_model));
                break;
            case R.id.btn_dark:
                color_picker_touch_view.setTouchPointPosition(new Point(color_picker_touch_view.getWidth() / 2, height_touch_model));
                break;
            case R.id.btn_switch_light://长暗闪烁颜色控制

                // BreathingLightActivity is opened on every tap, and the power toggle below runs
                // as well.
                startActivity(new Intent(activity, BreathingLightActivity.class));
                // The power flag lives in the activity and is shared with the other fragments;
                // turning off sends brightness 0, turning on sends the bar's max.
                if (activity.isPowerOpen()) {
                    btn_switch_light.setBackgroundResource(R.drawable.screen_light_on);
                    activity.setPowerOpen(false);
                    activity.sendColdLightBrightness(0);
                } else {
                    btn_switch_light.setBackgroundResource(R.drawable.screen_light_off);
                    activity.setPowerOpen(true);
                    activity.sendColdLightBrightness(brightness_max);
                }
                break;
        }
    }




    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Zero counts as off and any other value as on; the brightness itself was already sent by
        // onProgressChanged.
        if (seekBar.getProgress() == 0) {
            btn_switch_light.setBackgroundResource(R.drawable.screen_light_on);
            activity.setPowerOpen(false);
        } else {
            btn_switch_light.setBackgroundResource(R.drawable.screen_light_off);
            activity.setPowerOpen(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made in code are also sent to the light.
        activity.sendColdLightBrightness(progress);
    }

    /**
     * RGB颜色控制
     * ColorPickerTouchView 选色时回调 onColorChanging
     */
    @Override
    public void onColorChanging(int color) {
        current_color = color;//全局变量
        // Picking a colour turns the power flag on, but the switch icon is not updated here.
        if (!activity.isPowerOpen()) {
            activity.setPowerOpen(true);
        }
        handlerSelectColor(current_color, seek_bar_brightness.getProgress());
    }

    public void handlerSelectColor(int color, int brightness) {
        try {
            // An opaque colour gives eight digits with alpha first, e.g. 0xFFFF0000 gives
            // "FFFF0000"; leading zeros are dropped, so a colour with alpha below 0x10 gives fewer
            // digits.
            String hex_color = Integer.toHexString(color).toUpperCase();
            // Uses the field rather than the parameter; both hold the same value when called from
            // onColorChanging.
            text_btn.setBackgroundColor(current_color);
            text_btn.setText(hex_color);
            // Bytes are sent only when isHexChar accepts the string; conversion failures are
            // caught and printed.
            if (UtilsHex.isHexChar(hex_color)) {
                byte[] color_byte = UtilsHex.hexStringToBytes(hex_color);
                // Integer division scales the progress: 100 gives 20, and anything from 0 to 4
                // gives 0.
                activity.sendColorToLight(color_byte, brightness / 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
