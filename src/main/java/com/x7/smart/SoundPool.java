/*
 * Builds a remote-control key panel inside a given LinearLayout and wires each key to send RF
 * commands for one contact and device ID. showTVButtons stores its context, contact and ID in
 * static fields, clears the container and fills it with an indicator dot followed by rows of keys.
 * Each key comes from getAButtonView, which copies the static state into its listeners when the
 * key is built. A tap sends x7SmartProtocol.RF.DO, and a long press sends RF.Study, with a code
 * taken from the key's tag, through a new PAF1001WS4Phone. getALine makes a plain gray bar.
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

public class SoundPool {
	

	/**
	 * These fields are static; each button copies contact, ID and indicator when it is built, so
	 * it sends to the contact and ID of the showTVButtons call that built it.
	 */
	static Context context;
	static Contact contact;
	/**
	 * The dot that keys turn red while pressed; it is reset to null, together with context, when
	 * this dot leaves the window.
	 */
	static TextView tx_SV;//音箱显示屏
	static String ID;
	/**
	 * The container is emptied first, so a repeated call replaces the panel instead of appending
	 * to it; group is written into every key tag and so selects the command codes.
	 */
	public static void showTVButtons(Context context,Contact contact,String ID,LinearLayout Buttons,int group){
			SoundPool.contact = contact;
			SoundPool.context = context;
			SoundPool.ID = ID;
			Buttons.removeAllViews();
			ArrayList<LinearLayout> layList = new ArrayList<LinearLayout>();
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// Seven row layouts are made, all sharing the WRAP_CONTENT params pa.
			for(int i = 0;i<=6;i++){
				LinearLayout lll_btn = new LinearLayout(context);
				lll_btn.setLayoutParams(pa);
				layList.add(lll_btn);
			}
			
			LinearLayout ll_zero		= layList.get(0);
			// w is 40% of the screen width and h is 7.5% of the height; on a 1080x1920 screen,
			// w=432 and h=144, so half-width keys are 216 wide and third-width keys are 144.
			int w = (int) (PafEntity.ViewCon.getScreenWidth(context)*2*0.2);
			int h = (int) (PafEntity.ViewCon.getScreenHeight(context)*0.075);
			int i = h*8;
			// The dot must exist before any key is built, because getAButtonView reads
			// SoundPool.tx_SV at build time; built later, new keys would tint an older panel's dot
			// or hit null.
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
					// The fields are cleared only if this dot is still the current one, so
					// detaching an older panel after a newer call leaves the newer state intact.
					if(SoundPool.tx_SV==v){
						SoundPool.tx_SV=null;
						SoundPool.context=null;
					}
				}
			});
			ll_zero.addView(tx_SV);
			
			LinearLayout ll_one = layList.get(1);
			ll_one.setOrientation(LinearLayout.HORIZONTAL);
			// Top row items: on 0, off 1, mute 7, stop 15, back 8; the click listeners turn the
			// group and item in each tag into a code.
			ll_one.addView(getAButtonView(context, R.string.smartRF_on, w/2, h, "Button_"+group+"_0"));
			ll_one.addView(getAButtonView(context, R.string.smartRF_off, w/2, h, "Button_"+group+"_1"));
			ll_one.addView(getAButtonView(context, R.string.smartRF_mute, w/3, h, "Button_"+group+"_7"));
			ll_one.addView(getAButtonView(context, R.string.smartRF_stop, w/3, h, "Button_"+group+"_15"));
			ll_one.addView(getAButtonView(context, R.string.smartRF_back, w/3, h, "Button_"+group+"_8"));
			
			LinearLayout ll_three		= layList.get(3);
			LinearLayout ll_three_1 	= new LinearLayout(context);
			LinearLayout ll_three_2 	= new LinearLayout(context);
			LinearLayout ll_four		= layList.get(4);
			LinearLayout ll_four_1 		= new LinearLayout(context);
			LinearLayout ll_four_2 		= new LinearLayout(context);
			LinearLayout ll_five		= layList.get(5);
			LinearLayout ll_five_1 		= new LinearLayout(context);
			LinearLayout ll_five_2 		= new LinearLayout(context);
			ll_three.addView(ll_three_1);//loyout中包含layout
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
			
			// Every half-row gets the same fixed w-by-h size, so the left key columns and the
			// right direction pad line up across the three rows.
			LinearLayout.LayoutParams pa_itemlayout = new LinearLayout.LayoutParams(
			w, h);
			//layout布局pa_itemlayout
			ll_three_1.setLayoutParams(pa_itemlayout);
			ll_three_2.setLayoutParams(pa_itemlayout);
			ll_four_1.setLayoutParams(pa_itemlayout);
			ll_four_2.setLayoutParams(pa_itemlayout);
			ll_five_1.setLayoutParams(pa_itemlayout);
			ll_five_2.setLayoutParams(pa_itemlayout);
			
			// The left half holds two columns of plus, label and minus: volume uses items 2, 14
			// and 3, source uses 4, 5 and 6; each key is w/2 wide, so two of them fill the half.
			ll_three_1.addView(getAButtonView(context, "+", w/2, h, "Button_"+group+"_2"));
			ll_four_1.addView(getAButtonView(context, R.string.smartRF_volume, w/2, h, "Button_"+group+"_14"));
			ll_five_1.addView(getAButtonView(context, "-", w/2, h, "Button_"+group+"_3"));
			ll_three_1.addView(getAButtonView(context, "+", w/2, h, "Button_"+group+"_4"));
			ll_four_1.addView(getAButtonView(context, R.string.smartRF_source, w/2, h, "Button_"+group+"_5"));
			ll_five_1.addView(getAButtonView(context, "-", w/2, h, "Button_"+group+"_6"));
			
			
			// Direction pad: up (9) and down (13) span the full half width, while left, OK and
			// right (10, 11, 12) take a third each.
			ll_three_2.addView(getAButtonView(context,"▲", w, h, "Button_"+group+"_9"));
			ll_four_2.addView(getAButtonView(context,"◄", w/3, h, "Button_"+group+"_10"));
			ll_four_2.addView(getAButtonView(context,"OK", w/3, h, "Button_"+group+"_11"));
			ll_four_2.addView(getAButtonView(context,"►", w/3, h, "Button_"+group+"_12"));

			ll_five_2.addView(getAButtonView(context,"▼", w, h, "Button_"+group+"_13"));
				
			// Rows are added top to bottom: the indicator, the top key row, then the three
			// two-part rows.
			Buttons.addView(ll_zero);
			Buttons.addView(ll_one);
			Buttons.addView(ll_three);
			Buttons.addView(ll_four);
			Buttons.addView(ll_five);
			
			
		
	}
	/**
	 * Contact, ID and dot are taken from the static fields now, so a later showTVButtons call does
	 * not redirect keys that already exist.
	 */
	public static TextView getAButtonView(Context context,String Text,int w,int h,String tag){
		final Contact contact = SoundPool.contact;
		final String ID = SoundPool.ID;
		final TextView tx_SV = SoundPool.tx_SV;
		
		TextView tx_temp = new TextView(context);
		tx_temp.setText(Text);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);

		tx_temp.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing a key turns the dot red, and release or cancel turns it gray; returning
				// false lets the view still run its click and long-click handling.
				if(event.getAction() == MotionEvent.ACTION_DOWN)tx_SV.setTextColor(Color.RED);
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)tx_SV.setTextColor(Color.GRAY);
				return false;
			}
		});
		tx_temp.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// tag format: Button_<group>_<item>
				String temptag = v.getTag().toString();
				// The split gives ["Button", group, item]; an item containing "u" sends nothing.
				String temptag_s[]=temptag.split("_");
				if(!(temptag_s[2].contains("u"))){
				int group = Integer.parseInt(temptag_s[1]);
				int item = Integer.parseInt(temptag_s[2]);
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				// The code is group*20+item; for example, Button_2_14 gives 40+14=54. The items
				// built here go up to 15, so codes from different groups never collide.
				int tempnum = group*20+item;
				// Each tap makes a new PAF1001WS4Phone and sends RF.DO for the captured device ID
				// with the contact's ID and password.
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.DO(ID, tempnum));
				}
			}});
		
		
		tx_temp.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				String temptag = v.getTag().toString();
				String temptag_s[]=temptag.split("_");
				if(!(temptag_s[2].contains("u"))){
				int group = Integer.parseInt(temptag_s[1]);
				int item = Integer.parseInt(temptag_s[2]);
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				int tempnum = group*20+item;
				// A long press sends RF.Study with the same code, then shows a toast asking the
				// user to press the matching key.
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.Study(ID, tempnum));
				Toast.makeText(context, "学习中，请按下相应按键", Toast.LENGTH_LONG).show();
				}
				// Returning true consumes the long press, so the tap listener does not also send
				// RF.DO.
				return true;
			}});
		return tx_temp;
		
	}
	
	/**
	 * Same as the String overload, except that the label and the toast text come from resources; a
	 * change to key behavior has to be made in both.
	 */
	public static TextView getAButtonView(Context context,int TextID,int w,int h,String tag){
		final Contact contact = SoundPool.contact;
		final String ID = SoundPool.ID;
		final TextView tx_SV = SoundPool.tx_SV;
		
		// getString throws Resources.NotFoundException if TextID is not a string resource.
		String Text 		= context.getString(TextID);
		
		TextView tx_temp = new TextView(context);
		tx_temp.setText(Text);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		
		tx_temp.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)tx_SV.setTextColor(Color.RED);
				if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)tx_SV.setTextColor(Color.GRAY);
				return false;
			}
		});
		tx_temp.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String temptag = v.getTag().toString();
				String temptag_s[]=temptag.split("_");
				if(!(temptag_s[2].contains("u"))){
				int group = Integer.parseInt(temptag_s[1]);
				int item = Integer.parseInt(temptag_s[2]);
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				int tempnum = group*20+item;
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.DO(ID, tempnum));
				}
			}});
		
		
		
		tx_temp.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				String temptag = v.getTag().toString();
				String temptag_s[]=temptag.split("_");
				if(!(temptag_s[2].contains("u"))){
				int group = Integer.parseInt(temptag_s[1]);
				int item = Integer.parseInt(temptag_s[2]);
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				int tempnum = group*20+item;
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.Study(ID, tempnum));
				Toast.makeText(context, R.string.smartRF_studying, Toast.LENGTH_LONG).show();
				}
				return true;
			}});
		
		return tx_temp;
		
	}


	/**
	 * Returns a gray view sized w by h; its LinearLayout params only take effect inside a
	 * LinearLayout parent.
	 */
	public static View getALine(Context context,int w,int h){
    	
    	View v = new View(context);
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
    	v.setLayoutParams(lp);
    	v.setBackgroundColor(Color.GRAY);
    	
    	return v;
    }
}
