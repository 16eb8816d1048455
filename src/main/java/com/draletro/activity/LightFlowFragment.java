/*
 * Cycles a light through random colours. A background FlowThread sleeps for an interval taken from
 * the seek bar, picks a colour from RandomCacheColor and posts message 1 to a main-thread Handler.
 * The Handler paints the preview button and sends the colour with brightness 100 through the
 * activity's sendColorToLight, turning the power flag on if needed. The seek bar also sets how
 * fast the image spins. Every onCreateView restarts the thread; it runs until stopThreadFlow is
 * called.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draletro.bean.DataColorLight;
import com.draletro.color.RandomCacheColor;

import java.util.Arrays;

public class LightFlowFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private final String TAG = "LightFlowFragment";
    private Button text_btn;
    /**
     * Indexes 0, 1 and 2 are read as red, green and blue and index 3 as alpha; getRandomColor
     * replaces the whole array.
     */
    private byte[] color_byte;
    private String current_color_hex;
    private LightMainActivity activity;
    private SeekBar seek_bar_brightness;//流动调光的参数共享
    /**
     * Set to 100 by every getRandomColor, so the value sent with each colour does not follow the
     * seek bar.
     */
    private int brightness;  //流动调光的参数共享

    private View rootView;
    private ImageView flow_img;
    private FlowThread thread;
    /**
     * Loop condition for FlowThread; startThreadFlow clears it and stopThreadFlow sets it.
     */
    private boolean isStopThreadFlow = false;
    private int rotation_img = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (LightMainActivity) getActivity();
        // The root view is built once and reused, so the views and the seek bar position (half of
        // max at first) survive when the view is recreated.
        if (rootView == null) {
            color_byte = new byte[4];
            rootView = inflater.inflate(R.layout.layout_flow, container, false);
            text_btn = (Button) rootView.findViewById(R.id.text_btn);
            flow_img = (ImageView) rootView.findViewById(R.id.flow_img);
            seek_bar_brightness = (SeekBar) rootView.findViewById(R.id.flow_seekbar_brightness);
            seek_bar_brightness.setProgress(seek_bar_brightness.getMax() / 2);
            seek_bar_brightness.setOnSeekBarChangeListener(this);
        }
        // The cached view must be detached from its old parent, since a View with a parent cannot
        // be added to another.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // startThreadFlow interrupts any earlier thread before starting a new one.
        startThreadFlow();

        return rootView;
    }

    public void startAnim() {
        // Starts only when no animation is attached, so repeated calls do not restart the spin.
        if (flow_img.getAnimation() == null) {
            Animation anim_anion = AnimationUtils.loadAnimation(activity, R.anim.anim_rotating);// 装载动画资源文件
            anim_anion.setDuration(2000);  // 动画持续时间，单位为毫秒
            anim_anion.setFillAfter(true);
            anim_anion.setFillBefore(false);
            anim_anion.setInterpolator(new LinearInterpolator());//使用线性Interpolator
            flow_img.startAnimation(anim_anion);
        }
    }

    public void stopAnim() {
        if (flow_img.getAnimation() != null) {
            flow_img.clearAnimation(); // 取消动画效果
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A higher progress gives a faster spin. With a max of 100, progress 80 gives speed 20 and
        // a duration of 500+2000 = 2500 ms; progress 100 gives 0, which is clamped to 1, for 600
        // ms.
        int speed = seekBar.getMax() - seekBar.getProgress();
        speed = speed > 0 ? speed : 1;
        Animation anim_anion = flow_img.getAnimation();
        if (anim_anion != null) {
            anim_anion.setDuration(500 + speed * 100);
            // The current animation is restarted so the new duration takes effect.
            flow_img.startAnimation(anim_anion);
        } else {
            Log.e(TAG, "onStopTrackingTouch ->anim_anion is null");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public boolean isStopThreadFlow() {
        return isStopThreadFlow;
    }

    public void startThreadFlow() {
        startAnim();
        isStopThreadFlow = false;
        if (thread != null) {
            // Interrupting wakes the old thread from sleep so it breaks out of its loop; its
            // finally block still sends one last colour.
            thread.interrupt();
            thread = null;
        }
        thread = new FlowThread();
        thread.start();
    }

    public void stopThreadFlow() {
        stopAnim();
        // The flag ends the loop after the current sleep, and the interrupt cuts that sleep short.
        isStopThreadFlow = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }


    /**
     * Handler 机制 向 UI 发送操作变色
     */

    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Log.w(TAG, "sendColorToLight color=" + Arrays.toString(color_byte));
                    // Color.argb takes alpha first; masking with 0xFF turns signed bytes into
                    // 0–255, e.g. byte -1 becomes 255.
                    int int_color = Color.argb(color_byte[3] & 0xFF, color_byte[0] & 0xFF, color_byte[1] & 0xFF, color_byte[2] & 0xFF);
                    text_btn.setBackgroundColor(int_color);
                    text_btn.setText(current_color_hex);
                    activity.sendColorToLight(color_byte, brightness);
                    if (!activity.isPowerOpen()) {
                        activity.setPowerOpen(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public void sendMessageToUI() {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
    }

    public void getRandomColor() {
        brightness = 100;
        DataColorLight dataColorLight = RandomCacheColor.getFlowColor();
        // The Handler reads these fields when message 1 is handled on the main thread.
        color_byte = dataColorLight.getColor_byte();
        current_color_hex = dataColorLight.getColor_hex_str();
        Log.d(TAG, "current_color_hex=" + current_color_hex);
    }

    class FlowThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isStopThreadFlow) {
                try {
                    // The seek bar sets the pause between colours. With a max of 100, progress 30
                    // gives 70 and a sleep of 100+3500 = 3600 ms; progress 95 gives 5, which is
                    // clamped to 10, for 600 ms.
                    int time_sleep = 100 - seek_bar_brightness.getProgress();   //参数调节产生影响
                    time_sleep = time_sleep > 10 ? time_sleep : 10;
                    Thread.sleep(100 + time_sleep * 50);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop, but the finally block below still runs first.
                    break;
                } catch (Exception e) {
                    // Any other failure is printed and the loop continues.
                    e.printStackTrace();
                } finally {
                    // Runs after every sleep, after caught exceptions and on the break, so each
                    // pass sends exactly one colour.
                    getRandomColor();
                    sendMessageToUI();
                }
            }
            try {
                this.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
