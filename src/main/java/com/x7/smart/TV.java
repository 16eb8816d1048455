/*
 * Builds a TV remote-control panel from rows of text buttons and sends each button's code through
 * PAF1001WS4Phone. showTVButtons stores the contact, device ID and context in static fields and
 * creates an indicator dot, then each getAButtonView call copies those values into its listeners,
 * so they must be set before any button is built. A tap sends an x7SmartProtocol.RF.DO command and
 * a long press sends RF.Study, both keyed by a number decoded from the button's tag. Touching a
 * button turns the shared dot red until release.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity.ViewCon;

import java.util.ArrayList;

/**
 * All members are static, so the state describes whichever panel was built by the most recent
 * showTVButtons call.
 */
public class TV {
	/**
	 * Contact whose contactId and contactPassword each button built afterwards uses when sending.
	 */
	static Contact contact;
	/**
	 * Device ID passed into RF.DO and RF.Study; each button copies it at build time.
	 */
	static String ID;
	/**
	 * Set by showTVButtons and set back to null when the current indicator dot detaches; buttons
	 * use their own context parameter, not this field.
	 */
	static Context context;
	
	/**
	 * Builds the remote layout into Buttons. It also overwrites the shared static contact, ID,
	 * context and indicator, which each button copies when it is built, so it sends with what the
	 * call that built it stored.
	 */
	public static void showTVButtons(final Context context, Contact c,
			String ID2, LinearLayout Buttons, int g) {
		contact=c;
		TV.context = context;
		ID = ID2;
		// Clearing first means a repeat call replaces the old panel rather than adding a second
		// one beside it.
		Buttons.removeAllViews();
		ArrayList<LinearLayout> layList = new ArrayList<LinearLayout>();
		// 生成子块
		LayoutParams pa = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Seven containers are made (indices 0 to 6), but only 0, 1, 3, 4 and 5 are added to
		// Buttons below.
		for (int i = 0; i <=6 ; i++) {
			LinearLayout lll_btn = new LinearLayout(context);
			lll_btn.setLayoutParams(pa);
			layList.add(lll_btn);
		}
		// 第零个
		LinearLayout ll_zero = layList.get(0);
		// w is 40% of screen width and h is 7.5% of screen height; on a 1080x1920 screen, w = 432
		// and h = 144, so half-width buttons are 216 wide and third-width ones 144.
		int w = (int) (ViewCon.getScreenWidth(context) * 2 * 0.2);
		int h = (int) (ViewCon.getScreenHeight(context) * 0.075);
		int i = h * 8;
		// The dot is created before any button so that getAButtonView reads this new instance into
		// its listeners; it spans two button widths and its text sits at the right end.
		tx_SV = new TextView(context);
		tx_SV.setText("●");
		tx_SV.setTextColor(Color.GRAY);
		tx_SV.setHeight(h/3);
		tx_SV.setWidth(w*2);
		tx_SV.setTextSize(14);
		tx_SV.setGravity(Gravity.END);
		tx_SV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}
			@Override
			public void onViewDetachedFromWindow(View v) {
				// Only clears the statics if this dot is still the current one, so a dot from an
				// older panel detaching after a newer call leaves the newer panel's state alone.
				if(TV.tx_SV==v){
					TV.tx_SV=null;
					TV.context=null;
				}
			}
		});
		ll_zero.addView(tx_SV);
		// 第一个
		LinearLayout ll_one = layList.get(1);
		ll_one.setOrientation(LinearLayout.HORIZONTAL);
		
		// Tags follow Button_<g>_<item>; item numbers are not in screen order, e.g. menu is 7 and
		// source is 15, and the click handlers decode them back from the tag.
		TextView tv_t11 = TV.getAButtonView(context, R.string.smartRF_on, w/2, h, "Button_" + g + "_0");
		ll_one.addView(tv_t11);
		TextView tv_t12 = TV.getAButtonView(context, R.string.smartRF_off, w/2, h, "Button_" + g + "_1");
		ll_one.addView(tv_t12);
		TextView tv_t14 = TV.getAButtonView(context, R.string.smartRF_menu, w/3, h, "Button_" + g + "_7");
		ll_one.addView(tv_t14);
		TextView tv_t13= TV.getAButtonView(context, R.string.smartRF_source, w/3, h, "Button_" + g + "_15");
		ll_one.addView(tv_t13);
		TextView tv_t16 = TV.getAButtonView(context, R.string.smartRF_back, w/3, h, "Button_" + g + "_8");
		ll_one.addView(tv_t16);
		// 第三个
		LinearLayout ll_three = layList.get(3);
		LinearLayout ll_three_1 = new LinearLayout(context);
		LinearLayout ll_three_2 = new LinearLayout(context);
		// 第四个
		LinearLayout ll_four = layList.get(4);
		LinearLayout ll_four_1 = new LinearLayout(context);
		LinearLayout ll_four_2 = new LinearLayout(context);
		// 第五个
		LinearLayout ll_five = layList.get(5);
		LinearLayout ll_five_1 = new LinearLayout(context);
		LinearLayout ll_five_2 = new LinearLayout(context);

		ll_three.addView(ll_three_1);
		ll_three.addView(ll_three_2);

		ll_four.addView(ll_four_1);
		ll_four.addView(ll_four_2);
		
		ll_five.addView(ll_five_1);
		ll_five.addView(ll_five_2);

		ll_three.setOrientation(LinearLayout.HORIZONTAL);
		ll_four.setOrientation(LinearLayout.HORIZONTAL);
		ll_five.setOrientation(LinearLayout.HORIZONTAL);
		ll_three_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_four_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_five_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_three_2.setOrientation(LinearLayout.HORIZONTAL);
		ll_four_2.setOrientation(LinearLayout.HORIZONTAL);
		ll_five_2.setOrientation(LinearLayout.HORIZONTAL);
		
		// Each half of rows three to five is w wide and h high, so the left half fits two w/2
		// columns and the right half fits one w-wide arrow or three w/3 keys.
		LayoutParams pa_itemlayout = new LayoutParams(w,h);
		ll_three_1.setLayoutParams(pa_itemlayout);
		ll_three_2.setLayoutParams(pa_itemlayout);
		ll_four_1.setLayoutParams(pa_itemlayout);
		ll_four_2.setLayoutParams(pa_itemlayout);
		ll_five_1.setLayoutParams(pa_itemlayout);
		ll_five_2.setLayoutParams(pa_itemlayout);
		
		// Left halves form two columns: volume (+ is 2, label 14, - is 3) and channel (+ is 4,
		// label 5, - is 6).
		TextView tv_33= TV.getAButtonView(context, "+", w/2, h,"Button_"+g+"_2");
		ll_three_1.addView(tv_33);
		TextView tv_34= TV.getAButtonView(context, R.string.smartRF_volume, w/2, h,"Button_"+g+"_14");
		ll_four_1.addView(tv_34);
		TextView tv_35= TV.getAButtonView(context, "-", w/2, h,"Button_"+g+"_3");
		ll_five_1.addView(tv_35);
		
		TextView tv_43= TV.getAButtonView(context, "+", w/2, h,"Button_"+g+"_4");
		ll_three_1.addView(tv_43);
		TextView tv_44= TV.getAButtonView(context, R.string.smartRF_channel, w/2, h,"Button_"+g+"_5");
		ll_four_1.addView(tv_44);
		TextView tv_45= TV.getAButtonView(context, "-", w/2, h,"Button_"+g+"_6");
		ll_five_1.addView(tv_45);
		
		// Right halves form a direction pad: up 9, left 10, OK 11, right 12, down 13.
		TextView tv_53= TV.getAButtonView(context, "▲", w, h,"Button_"+g+"_9");
		ll_three_2.addView(tv_53);
		TextView tv_54= TV.getAButtonView(context, "◄", w/3, h,"Button_"+g+"_10");
		ll_four_2.addView(tv_54);
		TextView tv_55= TV.getAButtonView(context, "OK", w/3, h,"Button_"+g+"_11");
		ll_four_2.addView(tv_55);
		TextView tv_56= TV.getAButtonView(context, "►", w/3, h,"Button_"+g+"_12");
		ll_four_2.addView(tv_56);
		TextView tv_57= TV.getAButtonView(context, "▼", w, h,"Button_"+g+"_13");
		ll_five_2.addView(tv_57);
		
		// Containers are attached as dot, top row, then the three pad rows; the orientation of
		// Buttons decides how they stack.
		Buttons.addView(ll_zero);
		Buttons.addView(ll_one);
		Buttons.addView(ll_three);
		Buttons.addView(ll_four);
		Buttons.addView(ll_five);
	}

	/**
	 * Builds one button from literal text; its listeners capture contact, ID and the dot as they
	 * are now, so a later showTVButtons call does not change what an existing button sends.
	 */
	public static TextView getAButtonView(final Context context, String Text2,
			int w, int h,String tag) {
		final Contact contact = TV.contact;
		final String ID = TV.ID;
		final TextView tx_SV = TV.tx_SV;
		String Text=Text2;
		TextView tx_temp = new TextView(context);
		tx_temp.setText(Text);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_temp.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The dot turns red while a finger is down.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					tx_SV.setTextColor(Color.RED);
				}
				if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
					tx_SV.setTextColor(Color.GRAY);
				}
				// Returning false leaves the event unconsumed, so the click and long-click
				// listeners still run.
				return false;
			}
		});
		tx_temp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag needs at least three underscore-separated parts; a third part containing
				// u sends nothing on a tap.
				String[] temptag = v.getTag().toString().split("_");
				if (temptag[2].contains("u")) {
				} else {
					int group = Integer.parseInt(temptag[1]);
					int item = Integer.parseInt(temptag[2]);
					PAF1001WS4Phone ws = new PAF1001WS4Phone();
					// The command number packs group and item: with g = 1 and tag Button_1_14 it
					// is 1*20+14 = 34; items here stay below 20, so numbers from different groups
					// do not collide.
					int tempnum = group * 20 + item;
					ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.DO(ID, tempnum));
				}
			}
		});
		// Shows a studying toast and sends RF.Study under the same number a tap sends with RF.DO.
		tx_temp.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String[] temptag = v.getTag().toString().split("_");
				Toast.makeText(context, R.string.smartRF_studying,
						Toast.LENGTH_LONG).show();
				if (temptag[2].contains("u")) {

				}
				int group = Integer.parseInt(temptag[1]);
				int item = Integer.parseInt(temptag[2]);
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				int tempnum = group * 20 + item;
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.Study(ID, tempnum));
				// Returning true consumes the long press, so no tap command follows it.
				return true;
			}
		});
		return tx_temp;
	}
	/**
	 * Same as the text overload except the label is resolved from a string resource through the
	 * given context.
	 */
	public static TextView getAButtonView(final Context context, int id,
			int w, int h,String tag) {
		final Contact contact = TV.contact;
		final String ID = TV.ID;
		final TextView tx_SV = TV.tx_SV;
		String Text=context.getString(id);
		TextView tx_temp = new TextView(context);
		tx_temp.setText(Text);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_temp.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					tx_SV.setTextColor(Color.RED);
				}
				if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
					tx_SV.setTextColor(Color.GRAY);
				}
				return false;
			}
		});
		tx_temp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] temptag = v.getTag().toString().split("_");
				if (temptag[2].contains("u")) {

				} else {
					int group = Integer.parseInt(temptag[1]);
					int item = Integer.parseInt(temptag[2]);
					PAF1001WS4Phone ws = new PAF1001WS4Phone();
					int tempnum = group * 20 + item;
					ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.DO(ID, tempnum));
				}
			}
		});
		tx_temp.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String[] temptag = v.getTag().toString().split("_");
				Toast.makeText(context, R.string.smartRF_studying,
						Toast.LENGTH_LONG).show();
				if (temptag[2].contains("u")) {

				}
				int group = Integer.parseInt(temptag[1]);
				int item = Integer.parseInt(temptag[2]);
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				int tempnum = group * 20 + item;
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.Study(ID, tempnum));
				return true;
			}
		});
		return tx_temp;
	}

	/**
	 * Returns a gray View sized w by h, usable as a separator line inside a LinearLayout.
	 */
	public static View getALine(Context context, int w, int h) {
		View v = new View(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.GRAY);
		return v;
	}

	/**
	 * The indicator dot; each button keeps the instance that was current when it was built, while
	 * the detach listener sets this field to null.
	 */
	static TextView tx_SV;

}
