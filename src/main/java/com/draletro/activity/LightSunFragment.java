/*
 * Controls a light with a colour picker, a brightness seek bar and three buttons. On the first
 * view build the bar is set to its max and that brightness is sent right away. Moving the bar
 * sends its value through the activity's sendColdLightBrightness, and releasing it sets the shared
 * power flag from whether the value is zero. A picked colour is written as a hex string, parsed to
 * bytes and sent through sendColorToLight, with the progress divided by 5. The switch button
 * toggles the power flag and sends 0 or the max.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.Activity;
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

public class LightSunFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ColorPickerTouchView.OnColorChangedListener {
    private final String TAG = "LightSunFragment";
    private View rootView;
    private Button text_btn;
    private Button btn_cold;
    private Button btn_warm;
    private LightMainActivity activity;
    private SeekBar seek_bar_brightness;

    /**
     * Distance in pixels from the picker's top or bottom edge used by the two preset touch points.
     */
    private int height_touch_model;
    private int brightness_max;//最大亮度(从seekbar controller 中自动获取)

    private Button btn_switch_light;
private ColorPickerTouchView     color_picker_touch_view;

    /**
     * Last colour picked, as an ARGB int; it sets the preview button's background.
     */
    private int current_color=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (LightMainActivity) getActivity();

        if (rootView == null) {
            height_touch_model=this.getResources().getDimensionPixelOffset(R.dimen.height_touch_model);
            rootView = inflater.inflate(R.layout.fragment_light_sun, container, false);
            btn_switch_light = (Button) rootView.findViewById(R.id.btn_switch_light);
            text_btn = (Button) rootView.findViewById(R.id.text_btn);
            // btn_cold is bound to btn_bright and btn_warm to btn_dark; onClick dispatches on
            // these ids.
            btn_cold = (Button) rootView.findViewById(R.id.btn_bright);
            btn_warm = (Button) rootView.findViewById(R.id.btn_dark);

            btn_cold.setOnClickListener(this);
            btn_warm.setOnClickListener(this);
            btn_switch_light.setOnClickListener(this);


            seek_bar_brightness = (SeekBar) rootView.findViewById(R.id.seek_bar_brightness);
            brightness_max=seek_bar_brightness.getMax();
            // setProgress runs before the listener is attached, so onProgressChanged does not
            // fire; the next line sends the brightness explicitly.
            seek_bar_brightness.setProgress(brightness_max);//默认最大亮度
            activity.sendColdLightBrightness(brightness_max);
            seek_bar_brightness.setOnSeekBarChangeListener(this);
            color_picker_touch_view=(ColorPickerTouchView)rootView.findViewById(R.id.color_picker_view);
            color_picker_touch_view.setOnColorChangedListenner(this);
        }
        // The cached view must leave its old parent before it can be returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick------------------");
        switch (view.getId()) {
            case R.id.btn_bright:
                // Puts the touch point at the centre horizontally and height_touch_model above the
                // bottom edge; for a 400×600 picker with a 40 px offset this is (200, 560), and
                // the dark case is (200, 40).
                color_picker_touch_view.setTouchPointPosition(new Point(color_picker_touch_view.getWidth()/2, color_picker_touch_view.getHeight()-height_touch_model));
                break;
            case R.id.btn_dark:
                color_picker_touch_view.setTouchPointPosition(new Point(color_picker_touch_view.getWidth()/2,  height_touch_model));
                break;
            case R.id.btn_switch_light:
                // The power flag lives in the activity and is shared with the other fragments;
                // turning off sends 0, turning on sends the bar's max.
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
        // Zero counts as off and any other value as on; onProgressChanged has already sent the
        // value.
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
                // fromUser is ignored, so changes made in code are also sent.
                activity.sendColdLightBrightness(progress);
    }

    @Override
    public void onColorChanging(int color) {
        current_color=color;//全局变量
        // Picking a colour turns the power flag on, but the switch icon is not updated here.
        if (!activity.isPowerOpen()) {
            activity.setPowerOpen(true);
        }
        handlerSelectColor(current_color,seek_bar_brightness.getProgress());
    }
    public void handlerSelectColor(int  color,int brightness) {
        try {
            // An opaque colour gives eight digits with alpha first, e.g. 0xFF00FF00 gives
            // "FF00FF00"; leading zeros are dropped for low alpha values.
            String hex_color=Integer.toHexString(color).toUpperCase();
            // Uses the field rather than the parameter; both hold the same value when called from
            // onColorChanging.
            text_btn.setBackgroundColor(current_color);
            text_btn.setText(hex_color);
            // Bytes are sent only when isHexChar accepts the string; any exception during
            // conversion is caught and printed.
            if (UtilsHex.isHexChar(hex_color)) {
                byte[] color_byte = UtilsHex.hexStringToBytes(hex_color);
                // Integer division scales the progress: 100 gives 20, and anything from 0 to 4
                // gives 0.
                activity.sendColorToLight(color_byte, brightness/5);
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
