/*
 * Models a single-switch smart socket whose on/off state lives in Statuses entry 0. It draws a
 * toggle card and a site scheduling row, and sends open or close commands for its ID. A tap on the
 * toggle sends the command, repaints through socketChange and sets isSleep so updateStatus ignores
 * device reports for two seconds; sleepToken makes sure only the last tap's timer clears that
 * flag. updateStatus parses device status strings into the same Statuses entry and repaints.
 * socketChange paints only when the card from showControlChildern exists, so status can be applied
 * before or without the card.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.Relay;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

public class Socket extends smartProducts{
	/**
	 * Incremented by each toggle tap. A timer thread clears isSleep only if no tap happened after
	 * the tap that started it.
	 */
	private volatile int sleepToken;
	/**
	 * With an empty ID the type, switch count and status lists are not assigned here.
	 * ll_ControlChildern is created up front so socketChange can search it before any card is
	 * shown.
	 */
	public Socket(String ID,Context context,Contact contact) {
		this.ID=ID;
		this.context=context;
		this.contact=contact;
		if (!"".equals(ID)) {
			this.Type=ProductInfo.getTypeByID(ID);
			this.SwitchNum=1;
			this.Statuses=new ArrayList<String>();
			this.Status="m0#";
			this.Sites_Status=new ArrayList<String>();
			for (int i = 0; i < SwitchNum; i++) {
				this.Statuses.add("0");
				this.Sites_Status.add("00");//默认都是00
			}
		}
		ll_ControlChildern=new LinearLayout(context);
		ll_ControlChildern.setOrientation(LinearLayout.HORIZONTAL);
		this.Name=ProductInfo.getTypeByID(ID);
	}
	@Override
	public void showControlChildern(RelativeLayout parent) {
		RelativeLayout temp=parent;
		getStatus();
		int w=PafEntity.ViewCon.getScreenWidth(context);
		int h=PafEntity.ViewCon.getScreenHeight(context);
		RelativeLayout.LayoutParams rl_main=new RelativeLayout.LayoutParams(//主布局
				w,
				h);
		RelativeLayout.LayoutParams ll_par=new RelativeLayout.LayoutParams(
				(int)(w*0.75),
				(int)(h*0.5)
				);
		RelativeLayout.LayoutParams rl_Name=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams ll_par_IDS=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams ll_pa_Buttons=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rl_Name.alignWithParent=true;
		rl_Name.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl_Name.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_Name.topMargin=(int)(h*0.1);
		ll_par_IDS.alignWithParent=true;
		ll_par_IDS.topMargin=(int)(h*0.2);
		ll_pa_Buttons.setMargins(15, 15, 15, 15);
		ll_par_IDS.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll_par.alignWithParent=true;
		ll_par.bottomMargin=(0);
		ll_par.topMargin=(0);
		ll_ControlChildern=new LinearLayout(context);
		ll_ControlChildern.setLayoutParams(ll_par_IDS);
		rl_Childern=new RelativeLayout(context);
		rl_Childern.setLayoutParams(ll_par);
		rl_Childern.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
		rl_Childern.addView(ll_ControlChildern);
		rl_Childern.setTag("ChildernControl_"+ID);
		TextView tx_Name=new TextView(context);
		tx_Name.setLayoutParams(rl_Name);
		tx_Name.setText(Name);
		tx_Name.setGravity(Gravity.CENTER);
		tx_Name.setTextSize(12);
		tx_Name.setTextColor(Color.rgb(255, 255, 255));
		ArrayList<TextView>Switches=new ArrayList<TextView>();
		
			// a socket has a single switch
			final int tempi=0;
			TextView textView=new TextView(context);
			textView.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context)*0.18));
			textView.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context)*0.18));
			textView.setTag("Control_"+ID+"_"+(tempi+1));
			textView.setGravity(Gravity.CENTER);
			textView.setText(R.string.smartswitch_off);
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isSleep makes updateStatus drop reports for 2 s after a tap. For example,
					// taps at 0 s and 1.5 s take tokens 1 and 2: the first timer fires at 2 s,
					// sees token 2 and leaves isSleep set, and the second clears it at 3.5 s.
					isSleep=true;
					final int myToken=++sleepToken;
					int num=Integer.parseInt(Statuses.get(tempi));
					// A stored value of 0 or below counts as off, so the tap switches the socket
					// on; any positive value switches it off.
					if (num<=0) {
						open();
						socketChange(tempi+1, "1");
						Statuses.set(tempi,"1");
					}else {
						close();
						socketChange(tempi+1, "0");
						Statuses.set(tempi,"0");
					}
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							sleep(2000);
							if (myToken==sleepToken) {
								isSleep=false;
							}
						}
					}).start();
				}
			});
			ll_ControlChildern.addView(textView);
		rl_Childern.addView(tx_Name);
		// The button was created with the off look, so it is repainted here with the stored state.
		socketChange(tempi+1, Statuses.get(tempi));
		
		// The relay view goes into the card before the card is added to parent.
		Relay rl=new Relay(ID, contact, context, 0);
		rl.AddRelayView(rl_Childern);
		temp.addView(rl_Childern);
	}
	@Override
	public void showSiteChildrenLay(RelativeLayout parent,String selectedSite) {
		final String tempSitenum=selectedSite;
		getSiteProStatus(selectedSite);//更新网点
		int w=PafEntity.ViewCon.getScreenWidth(context)*1;
		int h=(int) (PafEntity.ViewCon.getScreenHeight(context)*0.6);
		LinearLayout ll_center=new LinearLayout(context);
		LinearLayout.LayoutParams pa_center=new LinearLayout.LayoutParams(
				(int)(w*0.6),
				(int)(h*0.1));
		ll_center.setLayoutParams(pa_center);
		ll_center.setOrientation(LinearLayout.HORIZONTAL);
		ll_center.setGravity(Gravity.CENTER);
		ArrayList<TextView> Buttons=new ArrayList<TextView>();
		for (int i = 0; i < SwitchNum; i++) {
			final int tempi = i;
			final int swnum=SwitchNum;
			final TextView tx_temp=new TextView(context);
			tx_temp.setTag(ID+"_SITE_SWITCH_"+tempi);
			tx_temp.setText(getSiteStringByStatus(Sites_Status.get(tempi)));
			tx_temp.setHeight((int)(h*0.1));
			tx_temp.setWidth((int)(w*0.15));
			tx_temp.setGravity(Gravity.CENTER);
			tx_temp.setTextColor(Color.BLACK);
			tx_temp.setTextSize(11);
			// The label uses index tempi, while the background and the click use the mirrored
			// index swnum-tempi-1; with SwitchNum 1 both are 0.
			changeSiteBk(tx_temp,Sites_Status.get(swnum-tempi-1));
			tx_temp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap cycles 00 to 10 to 11 and back to 00, then repaints the background.
					// Any other value is left unchanged.
					switch (Sites_Status.get(swnum-tempi-1)) {
					case "00":
						Sites_Status.set(swnum-tempi-1, "10");
						break;
					case "10":
						Sites_Status.set(swnum-tempi-1, "11");
						break;
					case "11":
						Sites_Status.set(swnum-tempi-1, "00");
						break;
					default:
						break;
					}
					changeSiteBk(tx_temp,Sites_Status.get(swnum-tempi-1));
				}
			});
			Buttons.add(tx_temp);//开关录入完毕
		}
		for (int i = Buttons.size()-1; i >= 0; i--) {
			ll_center.addView(Buttons.get(i));//开关录入完毕 逆序输出
		}
		
		TextView tx_OK=new TextView(context);
		tx_OK.setText(R.string.okay);
		tx_OK.setGravity(Gravity.CENTER);
		tx_OK.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
		tx_OK.setTextColor(Color.WHITE);
		tx_OK.setTextSize(11);
		tx_OK.setWidth((int) (h*0.1));
		tx_OK.setHeight((int) (h*0.1));

		tx_OK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updsSiteStatus(tempSitenum,"-1");
				}
			});
		
		parent.addView(ll_center);
		parent.addView(tx_OK);
	}
	@Override
	public void showSiteChildrenLay(LinearLayout parent,String selectedSite) {
		super.showSiteChildrenLay(parent, selectedSite);
		final String tempSitenum=selectedSite;
		getSiteProStatus(selectedSite);//更新网点
		int w=PafEntity.ViewCon.getScreenWidth(context)*1;
		int h=(int) (PafEntity.ViewCon.getScreenHeight(context)*0.6);
		LinearLayout ll_center=new LinearLayout(context);
		LinearLayout.LayoutParams pa_center=new LinearLayout.LayoutParams(
				(int)(w*0.6),
				(int)(h*0.1));
		ll_center.setLayoutParams(pa_center);
		ll_center.setOrientation(LinearLayout.HORIZONTAL);
		ll_center.setGravity(Gravity.CENTER_VERTICAL);
		ArrayList<TextView> Buttons=new ArrayList<TextView>();
		for (int i = 0; i < SwitchNum; i++) {
			final int tempi = i;
			final int swnum=SwitchNum;
			final TextView tx_temp=new TextView(context);
			tx_temp.setTag(ID+"_SITE_SWITCH_"+tempi);
			tx_temp.setText(getSiteStringByStatus(Sites_Status.get(tempi)));
			tx_temp.setHeight((int)(h*0.1));
			tx_temp.setWidth((int)(w*0.15));
			tx_temp.setGravity(Gravity.CENTER);
			tx_temp.setTextColor(Color.BLACK);
			tx_temp.setTextSize(11);
			changeSiteBk(tx_temp,Sites_Status.get(swnum-tempi-1));
			tx_temp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (Sites_Status.get(swnum-tempi-1)) {
					case "00":
						Sites_Status.set(swnum-tempi-1, "10");
						break;
					case "10":
						Sites_Status.set(swnum-tempi-1, "11");
						break;
					case "11":
						Sites_Status.set(swnum-tempi-1, "00");
						break;
					default:
						break;
					}
					changeSiteBk(tx_temp,Sites_Status.get(swnum-tempi-1));
				}
			});
			Buttons.add(tx_temp);//开关录入完毕
		}
		for (int i = Buttons.size()-1; i >= 0; i--) {
			ll_center.addView(Buttons.get(i));//开关录入完毕 逆序输出
		}
		
		TextView tx_OK=new TextView(context);
		tx_OK.setText(R.string.okay);
		tx_OK.setGravity(Gravity.CENTER);
		tx_OK.setBackgroundResource(R.drawable.smarttextbggroup_80b_360c);
		tx_OK.setTextColor(Color.WHITE);
		tx_OK.setTextSize(11);
		tx_OK.setWidth((int) (h*0.1));
		tx_OK.setHeight((int) (h*0.1));

		tx_OK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updsSiteStatus(tempSitenum,"-1");
				}
			});
		
		parent.addView(ll_center);
		parent.addView(tx_OK);
	}
	public void updateStatus(String Status) {
		// While a recent tap's 2 s window is open, a report is dropped entirely, including the
		// Status field.
		if (isSleep) {
				return;
		}
		this.Status=Status;
		// The forms are tested in the order m, s, f, n using contains, so the first letter found
		// wins. For m and s the number runs from that letter to the first '#'; a string without
		// '#' after the letter makes substring throw.
		if (Status.contains("m")) {
			int num=Integer.parseInt(Status.substring(Status.indexOf('m')+1, Status.indexOf('#')));
			// For values of 10 or more, only the last digit is kept: m11# gives 1, while m10# and
			// m20# give 0. Below 10, any positive value means on.
			if (num>=10) {
				int status=num%10;
				socketChange(1, ""+status);
				Statuses.set(0, ""+status);
			}else {
				if (num>0) {
					socketChange(1, "1");
					Statuses.set(0, "1");
				}else {
					socketChange(1, "0");
					Statuses.set(0,"0");
				}
			}
		}else if (Status.contains("s")) {
			// s form: any positive number means on, and zero or below means off.
			int num=Integer.parseInt(Status.substring(Status.indexOf('s')+1, Status.indexOf('#')));
			if (num>0) {
				socketChange(1,"1");
				Statuses.set(0,"1");
			}else {
				socketChange(1, "0");
				Statuses.set(0,"0");
			}
		}else if (Status.contains("f")) {
			// The "f" and "n" forms set the switch fully off or on.
			socketChange(1, "0");
			Statuses.set(0, "0");
		}
		else if (Status.contains("n")) {
			socketChange(1, "1");
			Statuses.set(0,"1");
		}
		
	}
	
	public void socketChange(int tag,String status)
	{
		// Only switch 1 exists, so every tag is treated as 1.
		if (tag!=1) {
			tag=1;
		}
		// without an open panel only Statuses keeps the state
		if (ll_ControlChildern.findViewWithTag("Control_"+ID+"_"+tag)==null) {
			return;
		}
		// Only 0 gets the off look; any other status string is painted as on.
		if (status.equals("0")) {
			ll_ControlChildern.findViewWithTag("Control_"+ID+"_"+tag).setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
			((TextView)ll_ControlChildern.findViewWithTag("Control_"+ID+"_"+tag)).setText(R.string.smartswitch_off);
			((TextView)ll_ControlChildern.findViewWithTag("Control_"+ID+"_"+tag)).setTextColor(Color.WHITE);
		}else {
			ll_ControlChildern.findViewWithTag("Control_"+ID+"_"+tag).setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
			((TextView)ll_ControlChildern.findViewWithTag("Control_"+ID+"_"+tag)).setText(R.string.smartswitch_on);
			((TextView)ll_ControlChildern.findViewWithTag("Control_"+ID+"_"+tag)).setTextColor(Color.BLACK);
		}
	}
	/**
	 * Sends the open-all command for this ID with the contact's id and password, using a new web
	 * service object for each call.
	 */
	public void open()
	{
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Socket.OpenAll(ID));
	}
	/**
	 * Counterpart of open: sends the close-all command in the same way.
	 */
	public void close()
	{
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Socket.CloseAll(ID));
	}
}
