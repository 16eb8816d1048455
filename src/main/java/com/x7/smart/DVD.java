/*
 * Builds an on-screen DVD remote of tappable text keys and sends each key's code to a device over
 * the network. showTVButtons stores the contact, device ID and a status dot in static fields, then
 * lays out five rows of keys; each getAButtonView call copies those statics into the key's own
 * listeners, so showTVButtons must set them before building any key. A tap sends a DO command and
 * a long press sends a Study command. Both use the code group*20+item, taken from the key's tag.
 * Touching any key turns the shared dot red until release.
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

public class DVD {
	/**
	 * Written only by showTVButtons and read by getAButtonView at build time. A later
	 * showTVButtons call changes these for keys built afterwards, not for keys already on screen.
	 */
	static Contact contact;
	static Context context;
	static String ID;
	static TextView tx_SV;
	/**
	 * Builds the DVD remote into Buttons, replacing whatever it held. The contact, ID and status
	 * dot are stored in static fields that each button copies when it is built. So a button sends
	 * to the contact and ID of the call that built it.
	 */
	public static void showTVButtons(Context context,Contact contact,String ID,LinearLayout Buttons,int group){
		DVD.contact=contact;
		 DVD.context=context;
		DVD.ID=ID;
		// Clearing first makes a repeated call replace the remote instead of appending a second
		// copy below the first.
		Buttons.removeAllViews();
		ArrayList<LinearLayout> layList =new ArrayList<LinearLayout>();
		LinearLayout.LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Seven plain rows are made and then picked by index: 0 holds the status dot, 1 the power
		// row, and 3 to 5 the two-column grid rows.
		for(int i=0;i<=6;i++){
			LinearLayout lll_btn=new LinearLayout(context);
			lll_btn.setLayoutParams(pa);
			layList.add(lll_btn);
		}
		LinearLayout ll_zero=layList.get(0);
		
		// w is 40% of screen width and h 7.5% of screen height. For a 1080x1920 screen, w =
		// (int)(2160*0.2) = 432 and h = (int)(1920*0.075) = 144, so w/2 = 216 and w/3 = 144.
		int w=(int)((PafEntity.ViewCon.getScreenWidth(context)*2)*0.2);
		int h=(int)(PafEntity.ViewCon.getScreenHeight(context)*0.075);
		// status dot, turns red while a button is pressed
		tx_SV=new TextView(context);
		tx_SV.setText("●");
		tx_SV.setTextColor(Color.GRAY);
		tx_SV.setHeight(h/3);
		// Width 2w matches a full row (two halves of w each), so END gravity puts the dot at the
		// remote's right edge.
		tx_SV.setWidth(w*2);
		tx_SV.setTextSize(14);
		tx_SV.setGravity(Gravity.END);
		// Only detachment matters here. Clearing the statics when the dot leaves the window drops
		// the class's hold on that view and its Context.
		tx_SV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}
			@Override
			public void onViewDetachedFromWindow(View v) {
				// A later showTVButtons may already have installed a new dot. This identity check
				// keeps the old dot's detachment from wiping out the newer one.
				if(DVD.tx_SV==v){
					DVD.tx_SV=null;
					DVD.context=null;
				}
			}
		});
		ll_zero.addView(tx_SV);
		LinearLayout ll_one=layList.get(1);
		ll_one.setOrientation(LinearLayout.HORIZONTAL);
		// The tag carries the key's group and item. With group 2 this key gets "Button_2_0", which
		// the click handler later turns into code 40.
		ll_one.addView(getAButtonView(context,R.string.smartRF_on,w/2,h,
				"Button_"+group+"_"+"0"));
		ll_one.addView(getAButtonView(context,R.string.smartRF_off,w/2,h,
				"Button_"+group+"_"+"1"));
		// Two keys of w/2 plus three of w/3 add up to 2w, the same width as the grid rows below.
		ll_one.addView(getAButtonView(context,R.string.smartRF_menu,w/3,h,
				"Button_"+group+"_"+"7"));
		ll_one.addView(getAButtonView(context,R.string.smartRF_open,w/3,h,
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
		// All six half-rows share one params object of w by h. Each grid row therefore spans 2w: a
		// left half of two w/2 keys and a right half of the direction pad.
		LayoutParams pa_itemlayout=new LinearLayout.LayoutParams(w, h);
		ll_three_1.setLayoutParams(pa_itemlayout);
		ll_three_2.setLayoutParams(pa_itemlayout);
		ll_four_1.setLayoutParams(pa_itemlayout);
		ll_four_2.setLayoutParams(pa_itemlayout);
		ll_five_1.setLayoutParams(pa_itemlayout);
		ll_five_2.setLayoutParams(pa_itemlayout);
		// The left halves form two columns across rows 3 to 5: "+" (2), volume (14), "-" (3), then
		// "<<" (4), PS (5), ">>" (6). Insertion order decides the column, so the interleaved calls
		// place each key.
		ll_three_1.addView(getAButtonView(context,"+",w/2,h,				
				"Button_"+group+"_"+"2"));
		ll_four_1.addView(getAButtonView(context,R.string.smartRF_volume,w/2,h,
				"Button_"+group+"_"+"14"));
		ll_five_1.addView(getAButtonView(context,"-",w/2,h,				
				"Button_"+group+"_"+"3"));
		ll_three_1.addView(getAButtonView(context,"<<",w/2,h,				
				"Button_"+group+"_"+"4"));
		ll_four_1.addView(getAButtonView(context,R.string.smartRF_PS,w/2,h,
				"Button_"+group+"_"+"5"));
		ll_five_1.addView(getAButtonView(context,">>",w/2,h,				
				"Button_"+group+"_"+"6"));
		// The right halves form the direction pad. The up (9) and down (13) keys fill the full
		// width w, and the middle row splits into left (10), OK (11) and right (12) at w/3 each.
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
		
			// Rows are added top to bottom in this order: dot, power row, then the three grid
			// rows.
			Buttons.addView(ll_zero);
			Buttons.addView(ll_one);
			Buttons.addView(ll_three);
			Buttons.addView(ll_four);
			Buttons.addView(ll_five);
			
	}
	/**
	 * Returns a bare gray View of the requested size, usable as a divider line between rows.
	 */
	public static View getALine(Context context,int w,int h){
		View v=new View(context);
		LayoutParams lp=new LayoutParams(w,h);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.GRAY);
		return v;
	}
	/**
	 * Builds one key with a literal text label. It reads DVD.contact, DVD.ID and DVD.tx_SV at call
	 * time into finals, so the key keeps sending to that contact and ID even after the statics
	 * change or are cleared.
	 */
	public static TextView getAButtonView(Context context,String Text,int w,int h,String tag){
		final Contact contact=DVD.contact;
		final String ID=DVD.ID;
		final TextView tx_SV=DVD.tx_SV;
		TextView tx_temp=new TextView(context);
		tx_temp.setText(Text);
		tx_temp.setGravity(Gravity.CENTER);
		tx_temp.setWidth(w);
		tx_temp.setHeight(h);
		tx_temp.setTag(tag);
		tx_temp.setTextColor(Color.WHITE);
		tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		// Returning false leaves the event unconsumed, so the click and long-click listeners below
		// still fire. This handler only colors the dot: red on down, gray on up or cancel.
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
			 // "Button_2_11" splits into ["Button", "2", "11"]. An item containing "u" is skipped,
			 // and nothing is sent.
			 if(!temptag[2].contains("u")){
				 int group=Integer.parseInt(temptag[1]);
				 int item=Integer.parseInt(temptag[2]);
				 PAF1001WS4Phone ws=new PAF1001WS4Phone();
				 int tempnum=0;
				 // Each group gets a block of 20 codes. Items here run from 0 to 15, so group 2
				 // "OK" (item 11) becomes 2*20+11 = 51 and never collides with group 3's codes.
				 tempnum=group*20+item;
				
				 				 ws.sendCusData(contact.contactId, contact.contactPassword//联网发送命令
							,x7SmartProtocol.RF.DO(ID,tempnum));//红外控制命令 第一个是device  第二个是num
			 }
				 
			
		}
});
		tx_temp.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				 // Same tag parsing and code as a tap, but the command is RF.Study, which puts the
				 // device into learning mode for that code instead of firing it.
				 String[] temptag=v.getTag().toString().split("_");
				 if(!temptag[2].contains("u")){
					 int group=Integer.parseInt(temptag[1]);
					 int item=Integer.parseInt(temptag[2]);
					 PAF1001WS4Phone ws=new PAF1001WS4Phone();
					 int tempnum=0;
					 tempnum=group*20+item;
					 ws.sendCusData(contact.contactId, contact.contactPassword//联网发送命令
								,x7SmartProtocol.RF.Study(ID,tempnum));//红外控制命令 第一个是device  第二个是num
					 // Tells the user to press the matching key on the physical remote while the
					 // device learns.
					 Toast.makeText(context, "学习中，请按下相应按键", Toast.LENGTH_LONG).show();
				 }
			// Returning true consumes the long press, so releasing the finger does not also
			// deliver a click and send a DO command.
			return true;
			}
	});
		return tx_temp;
	}
	/**
	 * Same key as the String overload, but the label comes from a string resource ID. The
	 * listeners behave the same way.
	 */
	public static TextView getAButtonView(Context context,int Text,int w,int h,String tag){
		final Contact contact=DVD.contact;
		final String ID=DVD.ID;
		final TextView tx_SV=DVD.tx_SV;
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
					 Toast.makeText(context, "学习中，请按下相应按键", Toast.LENGTH_LONG).show();
				 }
			return true;
			}
	});
		return tx_temp;
	}
	
}
