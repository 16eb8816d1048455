/*
 * Shows four ring images pulsing behind a center image, with a status label at the bottom, for a
 * device search. initView builds the children and calls startAnimator. That plays ring 1 at once,
 * and a background thread posts messages 2 to 4 through handler at 900 ms steps so the rings start
 * staggered. The handler drops messages while isStopAnim or detached is set. ring_sets holds the
 * running sets so hideAnimator and detach can cancel them, while showAnimator and attach restart
 * the rings only when it is empty.
 */
package com.draletro.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ViewSearchDevice extends RelativeLayout {

	private Context context;
	private String tips_string_doing;
	private String tips_string_nothing;

	/**
	 * Length of one grow-and-fade cycle of a ring, in milliseconds.
	 */
	private final long play_time = 3600;
	/**
	 * Ten milliseconds, the length of the reset animators in play.
	 */
	private final long play_time_over = 0xa;
	public boolean isStopAnim = false;
	/**
	 * Gap between ring starts, so ring 4 starts 2700 ms after ring 1.
	 */
	private long sleep_time = 900;
	/**
	 * Sets started by play; empty means no ring animation is running.
	 */
	private final List<AnimatorSet> ring_sets = new ArrayList<AnimatorSet>();
	/**
	 * True from onDetachedFromWindow until the next onAttachedToWindow.
	 */
	private boolean detached = false;

	private ImageView image_view_1, image_view_2, image_view_3,
			image_view_4, image_view_center;
	private TextView label;


	private OnClickListener listener;

	public ViewSearchDevice(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewSearchDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Only this constructor loads the two tip strings, before initView sets the label text.
		this.tips_string_doing = context.getResources().getString(2131362376);
		this.tips_string_nothing = context.getResources().getString(2131362377);
		initView();
	}

	public ViewSearchDevice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/** 初始化控件 */
	public void initView() {
		Resources r = this.getResources();

		int width_box = r.getDimensionPixelOffset(2131231009);
		int height_box = r.getDimensionPixelOffset(2131231010);

		// One params object is shared by all five images, so they stack at the same size in the
		// center.
		LayoutParams p_wrap = new LayoutParams(width_box, height_box);
		p_wrap.addRule(CENTER_IN_PARENT);

		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(r.getColor(2131165251));
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,r.getDimensionPixelOffset(2131231015));
		label.setText(tips_string_doing);
		
		LayoutParams p_tv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p_tv.addRule(CENTER_HORIZONTAL);
		p_tv.addRule(ALIGN_PARENT_BOTTOM);
		p_tv.setMargins(0, 0, 0, r.getDimensionPixelOffset(2131230989));
		label.setLayoutParams(p_tv);

		image_view_1 = new ImageView(context);
		image_view_1.setLayoutParams(p_wrap);
		image_view_1.setBackgroundResource(2130838307);

		image_view_2 = new ImageView(context);
		image_view_2.setLayoutParams(p_wrap);
		image_view_2.setBackgroundResource(2130838307);

		image_view_3 = new ImageView(context);
		image_view_3.setLayoutParams(p_wrap);
		image_view_3.setBackgroundResource(2130838307);

		image_view_4 = new ImageView(context);
		image_view_4.setLayoutParams(p_wrap);
		image_view_4.setBackgroundResource(2130838307);

		image_view_center = new ImageView(context);
		image_view_center.setLayoutParams(p_wrap);
		image_view_center.setBackgroundResource(2130838308);

		// Rings stay hidden until play makes each one visible.
		image_view_1.setVisibility(View.INVISIBLE);
		image_view_2.setVisibility(View.INVISIBLE);
		image_view_3.setVisibility(View.INVISIBLE);
		image_view_4.setVisibility(View.INVISIBLE);

		addView(image_view_1);
		addView(image_view_2);
		addView(image_view_3);
		addView(image_view_4);
		addView(image_view_center);
		addView(label);

		startAnimator();
	}

	public void startAnimator() {
		isStopAnim = false;

		play(image_view_1);

		// The thread only sleeps and posts; play runs on the handler's thread because it touches
		// views.
		new Thread() {
			@Override
			public void run() {
				try {

					// Checked once before the first sleep; a later stop is honored by the handler
					// dropping the messages.
					if(isStopAnim){interrupt();};
					sleep(sleep_time);
					sendMessageToUI(2, null);
					sleep(sleep_time);
					sendMessageToUI(3, null);
					sleep(sleep_time);
					sendMessageToUI(4, null);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}finally{
					interrupt();
				}
			}
		}.start();

	}

	/**
	 * 
	 * 为刷新设置监听
	 * 
	 */
	public void setOnClickRefreshListener(OnClickListener l) {
		this.listener = l;
		// Only the center image reacts to taps.
		this.image_view_center.setOnClickListener(listener);
	}

	/**
	 * 
	 * 响应网络刷新：正在搜索
	 * 
	 */
	public void setStatusDoing() {
		// Clears the stop flag and shows the rings; showAnimator calls startAnimator only when the
		// rings were stopped.
		showAnimator();
		image_view_center.setBackgroundResource(2130838308);
		label.setText(tips_string_doing);
	}

	/**
	 * 响应网络刷新：没有发现
	 * 
	 */
	public void setStatusNothing() {
		// Setting isStopAnim here also makes the handler ignore any ring starts the thread posts
		// afterwards.
		hideAnimator();
		image_view_center.setBackgroundResource(2130838309);
		label.setText(tips_string_nothing);
	}

	/**
	 * 停止动画并隐藏波纹
	 */
	public void hideAnimator() {
		System.out.println("stopAnimator");
		isStopAnim = true;
		// The rings run as Animators, so they must be cancelled here; clearAnimation does not stop
		// them.
		cancelRings();
		image_view_1.clearAnimation();
		image_view_2.clearAnimation();
		image_view_3.clearAnimation();
		image_view_4.clearAnimation();

		image_view_1.setVisibility(View.INVISIBLE);
		image_view_2.setVisibility(View.INVISIBLE);
		image_view_3.setVisibility(View.INVISIBLE);
		image_view_4.setVisibility(View.INVISIBLE);
	}

	public void showAnimator() {
		System.out.println("showAnimator");
		isStopAnim = false;
		image_view_1.setVisibility(View.VISIBLE);
		image_view_2.setVisibility(View.VISIBLE);
		image_view_3.setVisibility(View.VISIBLE);
		image_view_4.setVisibility(View.VISIBLE);
		// Restarting only when nothing runs and the view is attached keeps a second set of rings
		// from stacking on the first.
		if (ring_sets.isEmpty() && !detached) {
			startAnimator();
		}
	}

	private void cancelRings() {
		// Cancels from a copy of the list, then empties it, so the show and attach paths see no
		// running rings.
		for (AnimatorSet set : new ArrayList<AnimatorSet>(ring_sets)) {
			set.cancel();
		}
		ring_sets.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detached = false;
		// Resumes the rings after reattaching unless hideAnimator stopped them.
		if (!isStopAnim && ring_sets.isEmpty()) {
			startAnimator();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag is set first so the handler discards messages the thread is still posting.
		detached = true;
		cancelRings();
		super.onDetachedFromWindow();
	}

	/**
	 * 发消息给UI
	 */
	public void sendMessageToUI(int value, Object obj) {
		Message ms = Message.obtain();
		ms.what = value;
		ms.obj = obj;
		handler.sendMessage(ms);
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any ring start that arrives after a stop or detach is discarded.
			if (isStopAnim || detached) {
				return;
			}
			switch (msg.what) {
			case 1:
				play(image_view_1);
				break;

			case 2:
				play(image_view_2);
				break;
			case 3:
				play(image_view_3);
				break;
			case 4:
				play(image_view_4);
				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	public void play(ImageView image_view) {

		image_view.setVisibility(View.VISIBLE);
		// set_01 holds the endless grow-and-fade animators and set_02 holds the 10 ms animators
		// back to scale 1 and alpha 0.6.
		AnimatorSet set_01 = new AnimatorSet();
		AnimatorSet set_02 = new AnimatorSet();

		ObjectAnimator anim1 = ObjectAnimator.ofFloat(image_view, "scaleX",
				new float[] { 1.0f, 2.0f });
		// Each ring grows to twice its size and fades from 0.6 to 0 over 3600 ms, again and again.
		// (set_02 starting set_01 again made a cycle of sets, which AnimatorSet cannot start.)
		anim1.setDuration(play_time);
		anim1.setRepeatCount(ValueAnimator.INFINITE);

		ObjectAnimator anim2 = ObjectAnimator.ofFloat(image_view, "scaleX",
				new float[] { 2.0f, 1.0f });
		anim2.setDuration(play_time_over);

		ObjectAnimator anim3 = ObjectAnimator.ofFloat(image_view, "scaleY",
				new float[] { 1.0f, 2.0f });
		anim3.setDuration(play_time);
		anim3.setRepeatCount(ValueAnimator.INFINITE);

		ObjectAnimator anim4 = ObjectAnimator.ofFloat(image_view, "scaleY",
				new float[] { 2.0f, 1.0f });
		anim4.setDuration(play_time_over);

		ObjectAnimator anim_alpha = ObjectAnimator.ofFloat(image_view, "alpha",
				new float[] { 0.6f, 0.0f });
		anim_alpha.setDuration(play_time);
		anim_alpha.setRepeatCount(ValueAnimator.INFINITE);
		
		ObjectAnimator anim_alpha_0 = ObjectAnimator.ofFloat(image_view,
				"alpha", new float[] { 0.0f, 0.6f });
		anim_alpha_0.setDuration(play_time_over);

		set_01.play(anim1).with(anim3);
		set_01.play(anim_alpha).before(set_02);
		
		set_02.play(anim2).with(anim4);
		 set_02.play(anim_alpha_0);
		// Recorded before starting so cancelRings can stop it later.
		ring_sets.add(set_01);
		set_01.start();

	}

}
