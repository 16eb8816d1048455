/*
 * Lays out a TV remote panel as rows of text buttons inside a caller-given LinearLayout and wires
 * each button to send an RF command for the current contact and device ID. showTVButtons first
 * stores the context, contact and ID in the static fields and creates the indicator. It then
 * builds every button through getAButtonView, which copies those statics at that moment, so the
 * statics must be set before any button is made. A tap sends RF.DO and a long press sends RF.Study
 * for the code group*20+item read back from the button's tag, while touches recolour the
 * indicator.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

/**
 * Builds the TV remote button grid. The fields are static, and each button copies them when it is
 * built, so it sends with the contact and ID and lights the indicator of the call that built it.
 */
public class STB {
	/**
	 * Indicator made by the most recent showTVButtons call; it is cleared together with context
	 * when that indicator leaves the window.
	 */
	static TextView tx_SV;
	static Contact contact;
	static Context context;
	static String ID;
	/**
	 * Rebuilds the panel from scratch: Buttons is emptied first, so calling it again for another
	 * group replaces the old rows instead of adding to them. group becomes the middle part of
	 * every tag and so selects the block of 20 codes the buttons send.
	 */
	public static void showTVButtons(Context context, Contact contact,String ID,LinearLayout Buttons,int group)
	{
		STB.contact=contact;
		STB.context=context;
		STB.ID=ID;
		Buttons.removeAllViews();
		ArrayList<LinearLayout> layList=new ArrayList<LinearLayout>();
		LinearLayout.LayoutParams pa=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Seven row containers are made, but only slots 0, 1, 3, 4 and 5 are later added to
		// Buttons.
		for (int i = 0; i <= 6; i++) {
			LinearLayout lll_btn=new LinearLayout(context);
			lll_btn.setLayoutParams(pa);
			layList.add(lll_btn);
		}
		
		LinearLayout ll_zero=layList.get(0);
		// w is 40% of the screen width and h is 7.5% of its height. On a 1080x1920 screen w=432
		// and h=144, so each lower row's two halves are 432 px wide, and the top row's two w/2 and
		// three w/3 buttons also add up to 2w=864.
		int w=(int) ((PafEntity.ViewCon.getScreenWidth(context)*2*0.2));
		int h=(int) (PafEntity.ViewCon.getScreenHeight(context)*0.075);
		int hh=h*8;
		// indicator that turns red while a button is pressed
		tx_SV=new TextView(context);
		tx_SV.setText("●");
		tx_SV.setTextColor(Color.GRAY);
		tx_SV.setHeight(h/3);
		// A width of 2w with END gravity puts the dot at the right end of a strip as wide as the
		// button rows below.
		tx_SV.setWidth(w*2);
		tx_SV.setTextSize(14);
		tx_SV.setGravity(Gravity.END);
		// The check against the current STB.tx_SV keeps an older indicator that is detached late
		// from clearing statics that a newer call has already set.
		tx_SV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}
			@Override
			public void onViewDetachedFromWindow(View v) {
				if(STB.tx_SV==v){
					STB.tx_SV=null;
					STB.context=null;
				}
			}
		});
		ll_zero.addView(tx_SV);
		
		LinearLayout ll_one=layList.get(1);
		
		ll_one.setOrientation(LinearLayout.HORIZONTAL);
		// Top row: on, off, menu, source and back, which send items 0, 1, 7, 15 and 8 of this
		// group.
		ll_one.addView(getAButtonView(context, R.string.smartRF_on, w/2, h, "Button_"+group+"_0"));
		ll_one.addView(getAButtonView(context, R.string.smartRF_off, w/2, h, "Button_"+group+"_1"));
		ll_one.addView(getAButtonView(context, R.string.smartRF_menu, w/3, h, "Button_"+group+"_7"));
		ll_one.addView(getAButtonView(context, R.string.smartRF_source, w/3, h, "Button_"+group+"_15"));
		ll_one.addView(getAButtonView(context, R.string.smartRF_back, w/3, h, "Button_"+group+"_8"));
		LinearLayout ll_three=layList.get(3);
		LinearLayout ll_three_1=new LinearLayout(context);
		LinearLayout ll_three_2=new LinearLayout(context);
		LinearLayout ll_four=layList.get(4);
		LinearLayout ll_four_1=new LinearLayout(context);
		LinearLayout ll_four_2=new LinearLayout(context);
		LinearLayout ll_five=layList.get(5);
		LinearLayout ll_five_1=new LinearLayout(context);
		LinearLayout ll_five_2=new LinearLayout(context);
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

		// Each lower row splits into a left half and a right half of w by h each. The left half
		// holds two w/2 columns for volume and channel, and the right half holds a direction pad.
		LinearLayout.LayoutParams pa_itemlayout=new LinearLayout.LayoutParams(w, h);
		ll_three_1.setLayoutParams(pa_itemlayout);
		ll_three_2.setLayoutParams(pa_itemlayout);
		ll_four_1.setLayoutParams(pa_itemlayout);
		ll_four_2.setLayoutParams(pa_itemlayout);
		ll_five_1.setLayoutParams(pa_itemlayout);
		ll_five_2.setLayoutParams(pa_itemlayout);
		// Volume column: up (item 2), the volume label (14) and down (3). The labels are buttons
		// too and send their own codes.
		ll_three_1.addView(getAButtonView(context, "+", w/2, h, "Button_"+group+"_2"));
		ll_four_1.addView(getAButtonView(context, R.string.smartRF_volume, w/2, h, "Button_"+group+"_14"));
		ll_five_1.addView(getAButtonView(context, "-", w/2, h, "Button_"+group+"_3"));
		
		// Channel column, placed beside the volume column: up (4), the channel label (5) and down
		// (6).
		ll_three_1.addView(getAButtonView(context, "+", w/2, h, "Button_"+group+"_4"));
		ll_four_1.addView(getAButtonView(context, R.string.smartRF_channel, w/2, h, "Button_"+group+"_5"));
		ll_five_1.addView(getAButtonView(context, "-", w/2, h, "Button_"+group+"_6"));

		// Up and down take the full width w of the right half, while left, OK and right share it
		// in thirds; these are items 9 to 13.
		ll_three_2.addView(getAButtonView(context, "▲", w, h, "Button_"+group+"_9"));
		
		ll_four_2.addView(getAButtonView(context, "◄", w/3, h, "Button_"+group+"_10"));
		ll_four_2.addView(getAButtonView(context, "OK", w/3, h, "Button_"+group+"_11"));
		ll_four_2.addView(getAButtonView(context, "►", w/3, h, "Button_"+group+"_12"));
		
		ll_five_2.addView(getAButtonView(context, "▼", w, h, "Button_"+group+"_13"));
		
		// Rows are added top to bottom; they stack only if Buttons has vertical orientation.
		Buttons.addView(ll_zero);
		Buttons.addView(ll_one);
		Buttons.addView(ll_three);
		Buttons.addView(ll_four);
		Buttons.addView(ll_five);
		//layList.get(2)就空着了
	}
	/**
	 * Builds one w by h button tagged with tag. Contact, ID and indicator are copied from the
	 * statics now, so a later showTVButtons call does not change where this button sends or which
	 * dot it lights.
	 */
	public static TextView getAButtonView(final Context context,final String Text,final int w,int h,final String tag) {
		final Contact contact=STB.contact;
		final String ID=STB.ID;
		final TextView tx_SV=STB.tx_SV;
		TextView tx_temp=new TextView(context);
		tx_temp.setText(Text);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		// Returning false lets the click and long-click listeners still receive the event. The dot
		// turns red on press and back to gray on release or cancel.
		tx_temp.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					tx_SV.setTextColor(Color.RED);
				}
				if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					tx_SV.setTextColor(Color.GRAY);
				}
				return false;
			}
		});
		
		tx_temp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is split on underscores, with part 1 as the group and part 2 as the
				// item, so Button_2_14 sends 2*20+14=54. Items containing the letter u are skipped
				// without sending.
				String[] temptag=v.getTag().toString().split("_");
				if (!temptag[2].contains("u")) {
					int group=Integer.parseInt(temptag[1]);
					int item=Integer.parseInt(temptag[2]);
					PAF1001WS4Phone ws=new PAF1001WS4Phone();
					int tempnum=group*20+item;
					ws.sendCusData(contact.contactId, contact.contactPassword,
							x7SmartProtocol.RF.DO(ID, tempnum));
				}
			}
		});
		tx_temp.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A long press asks the device to learn the code instead of firing it and shows a
				// notice. Returning true keeps a click from also firing after the long press.
				String[] temptag=v.getTag().toString().split("_");
				if (!temptag[2].contains("u")) {
					int group=Integer.parseInt(temptag[1]);
					int item=Integer.parseInt(temptag[2]);
					PAF1001WS4Phone ws=new PAF1001WS4Phone();
					int tempnum=group*20+item;
					ws.sendCusData(contact.contactId, contact.contactPassword,
							x7SmartProtocol.RF.Study(ID, tempnum));
					Toast.makeText(context, R.string.smartRF_studying, Toast.LENGTH_LONG).show();
				}
				return true;
			}
		});
		return tx_temp;
	}
	/**
	 * Same as the String version, except that the label is the string resource TextID resolved
	 * through context.
	 */
	public static TextView getAButtonView(final Context context,final int TextID,final int w,int h,final String tag) {
		final Contact contact=STB.contact;
		final String ID=STB.ID;
		final TextView tx_SV=STB.tx_SV;
		final String Text=context.getString(TextID);
		TextView tx_temp=new TextView(context);
		tx_temp.setText(Text);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_temp.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
				{
					tx_SV.setTextColor(Color.RED);
				}
				if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
				{
					tx_SV.setTextColor(Color.GRAY);
				}
				return false;
			}
		});
		
		tx_temp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] temptag=v.getTag().toString().split("_");
				if (!temptag[2].contains("u")) {
					int group=Integer.parseInt(temptag[1]);
					int item=Integer.parseInt(temptag[2]);
					PAF1001WS4Phone ws=new PAF1001WS4Phone();
					// Same code as in the String version: for example, Button_0_11 sends
					// 0*20+11=11.
					int tempnum=group*20+item;
					ws.sendCusData(contact.contactId, contact.contactPassword,
							x7SmartProtocol.RF.DO(ID, tempnum));
				}
			}
		});
		tx_temp.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				String[] temptag=v.getTag().toString().split("_");
				if (!temptag[2].contains("u")) {
					int group=Integer.parseInt(temptag[1]);
					int item=Integer.parseInt(temptag[2]);
					PAF1001WS4Phone ws=new PAF1001WS4Phone();
					int tempnum=group*20+item;
					ws.sendCusData(contact.contactId, contact.contactPassword,
							x7SmartProtocol.RF.Study(ID, tempnum));
					Toast.makeText(context, R.string.smartRF_studying, Toast.LENGTH_LONG).show();
				}
				return true;
			}
		});
		return tx_temp;
	}
	/**
	 * Returns a gray View of exactly w by h, usable as a divider bar.
	 */
	public static View getALine(Context context,int w,int h) {
		View v=new View(context);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(w, h);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.GRAY);
		return v;
	}
}
