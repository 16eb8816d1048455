/*
 * Builds an on-screen IPTV remote from text keys. A tap sends a DO command for the key's code to a
 * device, and a long press sends a Study command. showTVButtons first stores the contact, device
 * ID and a status dot in static fields, then lays out the rows. Each getAButtonView call snapshots
 * those fields into the new key's listeners, so the statics must be set before any key is built.
 * The code sent is group*20+item, read back from the key's tag. Touching any key turns the shared
 * dot red until release.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

public class IPTV {
	/**
	 * Shared only between showTVButtons and getAButtonView. Keys copy these when built, so
	 * changing them later affects only keys built afterwards.
	 */
	static Contact contact;
	static String ID;
	static TextView tx_SV;
	static Context context;
	/**
	 * Builds the IPTV remote into Buttons, clearing it first. Contact, ID and the status dot go
	 * into static fields that each key copies when it is built, so a key sends to the contact and
	 * ID of the call that built it.
	 */
	public static void showTVButtons(Context context,Contact contact,String ID,LinearLayout Buttons,int group){
		 IPTV.contact=contact;
		 IPTV.context=context;
		 IPTV.ID=ID;
		// Clearing the container means calling this again replaces the remote rather than stacking
		// a second one.
		Buttons.removeAllViews();
		ArrayList<LinearLayout> layList =new ArrayList<LinearLayout>();
		LinearLayout.LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Seven empty rows are made. Index 0 takes the dot, index 1 the power row, and indices 3
		// to 5 the volume/channel and direction-pad rows.
		for(int i=0;i<=6;i++){
			LinearLayout lll_btn=new LinearLayout(context);
			lll_btn.setLayoutParams(pa);
			layList.add(lll_btn);
		}
		LinearLayout ll_zero=layList.get(0);
		LinearLayout ll_one=layList.get(1);
		
		// On a 1080x1920 screen, w = (int)(1080*2*0.2) = 432 and h = (int)(1920*0.075) = 144. A
		// w/2 key is then 216 wide and a w/3 key 144.
		int w=(int)((PafEntity.ViewCon.getScreenWidth(context)*2)*0.2);
		int h=(int)(PafEntity.ViewCon.getScreenHeight(context)*0.075);
		int TvPanelHeight=h*8;
		// status dot, turns red while a button is pressed
		tx_SV=new TextView(context);
		tx_SV.setText("●");
		tx_SV.setTextColor(Color.GRAY);
		tx_SV.setHeight(h/3);
		// 2w is the width of one full row, so END gravity places the dot at the right edge of the
		// remote.
		tx_SV.setWidth(w*2);
		tx_SV.setTextSize(14);
		tx_SV.setGravity(Gravity.END);
		// When the dot leaves the window, the statics are cleared so the class stops holding that
		// view and its Context.
		tx_SV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}
			@Override
			public void onViewDetachedFromWindow(View v) {
				// A newer showTVButtons call may have replaced the dot. The identity test makes
				// sure only the current dot's detachment clears the fields.
				if(IPTV.tx_SV==v){
					IPTV.tx_SV=null;
					IPTV.context=null;
				}
			}
		});
		ll_zero.addView(tx_SV);
		ll_one.setOrientation(LinearLayout.HORIZONTAL);
		// With group 1 this tag is "Button_1_0", giving code 1*20+0 = 20 when tapped.
		ll_one.addView(getAButtonView(context, R.string.smartRF_on,w/2,h,
				"Button_"+group+"_"+"0"));
		ll_one.addView(getAButtonView(context,R.string.smartRF_off,w/2,h,
				"Button_"+group+"_"+"1"));
		// w/2 + w/2 + 3*(w/3) gives about 2w, the same as the grid rows. Integer division can drop
		// a pixel or two.
		ll_one.addView(getAButtonView(context,R.string.smartRF_menu,w/3,h,
				"Button_"+group+"_"+"7"));
		ll_one.addView(getAButtonView(context,R.string.smartRF_source,w/3,h,
				"Button_"+group+"_"+"15"));
		ll_one.addView(getAButtonView(context,R.string.smartRF_back,w/3,h,
				"Button_"+group+"_"+"8"));

		
		LinearLayout ll_three=layList.get(3);
		LinearLayout ll_three_1=new LinearLayout(context);
		LinearLayout ll_three_2=new LinearLayout(context);
		LinearLayout ll_four=layList.get(4);
		LinearLayout ll_four_1=new LinearLayout(context);
		LinearLayout ll_four_2=new LinearLayout(context);
		LinearLayout ll_five=layList.get(5);
		LinearLayout ll_five_1=new LinearLayout(context);
		LinearLayout ll_five_2=new LinearLayout(context);
		ll_three.addView(ll_three_1);ll_three.addView(ll_three_2);
		ll_four.addView(ll_four_1);ll_four.addView(ll_four_2);
		ll_five.addView(ll_five_1);ll_five.addView(ll_five_2);
		
		ll_three.setOrientation(LinearLayout.HORIZONTAL);
		ll_four.setOrientation(LinearLayout.HORIZONTAL);
		ll_five.setOrientation(LinearLayout.HORIZONTAL);
		ll_three_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_four_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_five_1.setOrientation(LinearLayout.HORIZONTAL);
		ll_three_2.setOrientation(LinearLayout.HORIZONTAL);
		ll_four_2.setOrientation(LinearLayout.HORIZONTAL);
		ll_five_2.setOrientation(LinearLayout.HORIZONTAL);
		// One w-by-h params object serves all six half-rows. Each row is therefore a left half of
		// two keys and a right half holding the direction pad.
		LayoutParams pa_itemlayout=new LinearLayout.LayoutParams(w, h);
		ll_three_1.setLayoutParams(pa_itemlayout);
		ll_three_2.setLayoutParams(pa_itemlayout);
		ll_four_1.setLayoutParams(pa_itemlayout);
		ll_four_2.setLayoutParams(pa_itemlayout);
		ll_five_1.setLayoutParams(pa_itemlayout);
		ll_five_2.setLayoutParams(pa_itemlayout);
		// Two columns are filled row by row. The left column holds volume "+" (2), the volume
		// label (14) and "-" (3). The right column holds channel "+" (4), the channel label (5)
		// and "-" (6). Both columns show the same "+" and "-" text, so the item number in the tag
		// is what tells them apart.
		ll_three_1.addView(getAButtonView(context,"+",w/2,h,				
				"Button_"+group+"_"+"2"));
		ll_four_1.addView(getAButtonView(context,R.string.smartRF_volume,w/2,h,				
				"Button_"+group+"_"+"14"));
		ll_five_1.addView(getAButtonView(context,"-",w/2,h,				
				"Button_"+group+"_"+"3"));
		ll_three_1.addView(getAButtonView(context,"+",w/2,h,				
				"Button_"+group+"_"+"4"));
		ll_four_1.addView(getAButtonView(context,R.string.smartRF_channel,w/2,h,				
				"Button_"+group+"_"+"5"));
		ll_five_1.addView(getAButtonView(context,"-",w/2,h,				
				"Button_"+group+"_"+"6"));
		// The up (9) and down (13) keys span the whole half width w. Left (10), OK (11) and right
		// (12) split the middle half into thirds.
		ll_three_2.addView(getAButtonView(context,"▲",w,h,				
				"Button_"+group+"_"+"9"));
		ll_four_2.addView(getAButtonView(context,"◄",w/3,h,				
				"Button_"+group+"_"+"10"));
		ll_four_2.addView(getAButtonView(context,"OK",w/3,h,				
				"Button_"+group+"_"+"11"));
		ll_four_2.addView(getAButtonView(context,"►",w/3,h,				
				"Button_"+group+"_"+"12"));
		ll_five_2.addView(getAButtonView(context,"▼",w,h,				
				"Button_"+group+"_"+"13"));
		
			// The top-to-bottom order is the dot, the power row, then the three grid rows.
			Buttons.addView(ll_zero);
			Buttons.addView(ll_one);
			Buttons.addView(ll_three);
			Buttons.addView(ll_four);
			Buttons.addView(ll_five);
			
	}

	/**
	 * Creates a key labelled with literal text. IPTV.contact, IPTV.ID and IPTV.tx_SV are read once
	 * here into finals, which the listeners use from then on.
	 */
	public static TextView getAButtonView(Context context,String Text,int w,int h,String tag){
		final Contact contact=IPTV.contact;
		final String ID=IPTV.ID;
		final TextView tx_SV=IPTV.tx_SV;
		TextView tx_temp=new TextView(context);
		tx_temp.setText(Text);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		// The handler only recolors the dot. Returning false lets the click and long-click
		// listeners still receive the gesture.
		tx_temp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					tx_SV.setTextColor(Color.RED);
				}
				if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
					tx_SV.setTextColor(Color.GRAY);
				}
				return false;
			}
		});
		tx_temp.setOnClickListener(new OnClickListener(){
    @Override
			public void onClick(View v) {
			 // tag format: Button_<group>_<item>
			 String[] temptag=v.getTag().toString().split("_");
			 // A tag such as "Button_1_12" splits into ["Button", "1", "12"]. Any item containing
			 // "u" skips the send entirely.
			 if(!temptag[2].contains("u")){
				 int group=Integer.parseInt(temptag[1]);
				 int item=Integer.parseInt(temptag[2]);
				 PAF1001WS4Phone ws=new PAF1001WS4Phone();
				 int tempnum=0;
				 // Groups are 20 codes apart, and items here reach 15 at most. For example, group
				 // 1 right (12) becomes 32 and group 2 right becomes 52.
				 tempnum=group*20+item;
				
				 				 ws.sendCusData(contact.contactId, contact.contactPassword//联网发送命令
							,x7SmartProtocol.RF.DO(ID,tempnum));//红外控制命令 第一个是device  第二个是num
			 }
				 
			
		}
});
		tx_temp.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				 // The parsing and code match the tap handler, but RF.Study asks the device to
				 // learn the signal for that code rather than emit it.
				 String[] temptag=v.getTag().toString().split("_");
				 if(!temptag[2].contains("u")){
					 int group=Integer.parseInt(temptag[1]);
					 int item=Integer.parseInt(temptag[2]);
					 PAF1001WS4Phone ws=new PAF1001WS4Phone();
					 int tempnum=0;
					 tempnum=group*20+item;
					 ws.sendCusData(contact.contactId, contact.contactPassword//联网发送命令
								,x7SmartProtocol.RF.Study(ID,tempnum));//红外控制命令 第一个是device  第二个是num
					 // The prompt text comes from a string resource, so it follows the app's
					 // language setting.
					 Toast.makeText(context,R.string.smartRF_studying, Toast.LENGTH_LONG).show();
				 }
			// The long press is consumed, which stops Android from following it with a click that
			// would also send a DO command.
			return true;
			}
	});
		return tx_temp;
	}
	/**
	 * Resource-label variant of the key builder. Apart from setText taking a string resource ID,
	 * it sets the same size, tag, dot and network listeners.
	 */
	public static TextView getAButtonView(Context context,int TextID,int w,int h,String tag){
		final Contact contact=IPTV.contact;
		final String ID=IPTV.ID;
		final TextView tx_SV=IPTV.tx_SV;
		TextView tx_temp=new TextView(context);
		tx_temp.setText(TextID);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_temp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
					tx_SV.setTextColor(Color.RED);
				}
				if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
					tx_SV.setTextColor(Color.GRAY);
				}
				return false;
			}
		});
		tx_temp.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				 String[] temptag=v.getTag().toString().split("_");
				 if(!temptag[2].contains("u")){
					 int group=Integer.parseInt(temptag[1]);
					 int item=Integer.parseInt(temptag[2]);
					 PAF1001WS4Phone ws=new PAF1001WS4Phone();
					 int tempnum=0;
					 tempnum=group*20+item;
					
					 				 ws.sendCusData(contact.contactId, contact.contactPassword//联网发送命令
								,x7SmartProtocol.RF.DO(ID,tempnum));//红外控制命令 第一个是device  第二个是num
				 }
					 
				
			}
	});
		tx_temp.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				 String[] temptag=v.getTag().toString().split("_");
				 if(!temptag[2].contains("u")){
					 int group=Integer.parseInt(temptag[1]);
					 int item=Integer.parseInt(temptag[2]);
					 PAF1001WS4Phone ws=new PAF1001WS4Phone();
					 int tempnum=0;
					 tempnum=group*20+item;
					 ws.sendCusData(contact.contactId, contact.contactPassword//联网发送命令
								,x7SmartProtocol.RF.Study(ID,tempnum));//红外控制命令 第一个是device  第二个是num
					 Toast.makeText(context,R.string.smartRF_studying, Toast.LENGTH_LONG).show();
				 }
			return true;
			}
	});
		return tx_temp;
	}
	
	/**
	 * Produces a gray View of exactly w by h, which can serve as a separator line.
	 */
	public static View getALine(Context context,int w,int h){
		View v=new View(context);
		LayoutParams lp=new LayoutParams(w,h);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.GRAY);
		return v;
	}
}
