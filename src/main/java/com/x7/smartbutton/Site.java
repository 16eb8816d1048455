/*
 * Keeps the names of eight scene buttons for one contact, lays them out as a two-row grid inside a
 * parent layout, and sends scene commands to the device over the web service. Constructing with a
 * non-null contact runs initializeData: default names, then names stored locally, then the
 * Handler, then a background pass that seeds default product statuses. ChangeSiteView must be
 * called before name refreshes show anything, because UpdateSiteLayout returns while ll_site is
 * null. A tap triggers the scene and a long press opens SiteSetting. Scene IDs have the form
 * contactId_Site_n, and the third underscore-separated part picks the name slot, so "123_Site_3"
 * goes to slot 2.
 */
package com.x7.smartbutton;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;
import com.x7.smart.RFControl;
import com.x7.smartActivity.SiteSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Site {
	/**
	 * Message codes read by SiteHandler: 1 delivers a list of names and 3 only repaints the button
	 * text.
	 */
	public  static final int SITE_DORREFRESHNAME=3;
	static final int SITE_DORREFRESHPROLIST=4;	
	static final int SITE_GETNAMESUCESS=1;
	static final int SITE_GETSTATUSSUCESS=2;
	public  static int SITE_DOSUCESS=0;
	/**
	 * Set by a long press, so these describe the last scene opened for editing; getStatusnum also
	 * falls back to selectedSiteNum.
	 */
	public int selectedSiteNum;	
	public String selectedSiteID;
	public TextView selectedSite;
	/**
	 * Holds eight entries, indexed by scene number minus one. Every later write uses set(), so
	 * addDefaultSite2Local must fill all eight slots first.
	 */
	private ArrayList<String> SiteNames;
	Context context;
	Contact contact;
	LinearLayout ll_site;
	ArrayList<LinearLayout> ll_Switchs;
	public LinearLayout ll_Childern;//允许设置房间内用电器的LinearLayout
	public RelativeLayout rl_parent;//存放子LinearLayout的父Relativelayout
	public RelativeLayout rl_parentControl;//存放场景对应的设备的RelativeLayout
	public int isGettedProData=0;
	/**
	 * Guards getSiteData so the database is read once per contact; resetContact clears it.
	 */
	public boolean isGetName=false;
	private JSONArray SiteData;
	public Site(Context c,Contact contact){
		this.context=c;
		this.contact=contact;
		// Without a contact SiteNames stays null until resetContact supplies one.
		if(this.contact!=null)
			initializeData();
	}
	public Handler SiteHandler;
	public void initializeData(){
        //添加默认数据
		addDefaultSite2Local();
		// addLocalSite and getSiteData only overwrite existing slots, so the defaults must already
		// be in place.
		addLocalSite();
		initializeHandler();
		getSiteData();
		initSitePro();
	}
	private void initializeHandler(){
		// Built without a Looper argument, so it binds to the looper of the thread that runs
		// initializeData.
		SiteHandler=new Handler(new Handler.Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
				case SITE_GETNAMESUCESS:
					//如果数据库中有数据，则替换默认数据
					ArrayList<ArrayList<String>> tempSite=new ArrayList<ArrayList<String>>();
					try{
						// If obj is not an ArrayList the cast throws and tempSite stays the empty
						// list, which leads to the default-upload branch. A null obj casts to null
						// and is ignored.
						tempSite=(ArrayList<ArrayList<String>>)msg.obj;
					}catch(Exception e){						
					}
					if(tempSite!=null){
						if(tempSite.size()<=0){
							//无场景数据,添加默认的8个场景并本地化存储
							addDefaultSite();
						}else{
							//否则将从后台获取到的数据添加到本地的Site列表中显示
							for(int i=0;i<tempSite.size();i++){
								String SiteID=tempSite.get(i).get(0);
								// Each inner list is [SiteID, Name]. For "123_Site_3", split("_")
								// gives ["123","Site","3"], so index is 2.
								int index=Integer.parseInt(SiteID.split("_")[2])-1;
								SiteNames.set(index, tempSite.get(i).get(1));
								//存储到本地数据库中
								PafX7DB.SmartDB.SmartSite.updSmartSite(SiteID, contact.contactId, 
										tempSite.get(i).get(1));
							}
							UpdateSiteLayout();
						}
					}
					break;
				case SITE_DORREFRESHNAME:
					UpdateSiteLayout();
					break;
				case SITE_DORREFRESHPROLIST:
					break;
				}
				return false;
			}			
		});
	}
	//默认情景名称数据
	private void addDefaultSite2Local(){
		SiteNames=new ArrayList<String>();
		SiteNames.add(context.getString(R.string.smartSite_1));
		SiteNames.add(context.getString(R.string.smartSite_2));
		SiteNames.add(context.getString(R.string.smartSite_3));
		SiteNames.add(context.getString(R.string.smartSite_4));
		SiteNames.add(context.getString(R.string.smartSite_5));
		SiteNames.add(context.getString(R.string.smartSite_6));
		SiteNames.add(context.getString(R.string.smartSite_7));
		SiteNames.add(context.getString(R.string.smartSite_8));
	}
	//动态加载本地数据库中存储的场景名称
	private void addLocalSite(){
		//检查本地数据库中是否存储了场景相关标题
	JSONArray DB_SITES=PafX7DB.SmartDB.SmartSite.getAllSmartSite(contact.contactId);
	// A malformed entry only skips itself, because the try sits inside the loop.
	for(int i=0;i<DB_SITES.length();i++){
		try {
			JSONObject temp=(JSONObject) DB_SITES.getJSONObject(i);
			int index=Integer.parseInt(temp.getString("SiteID").split("_")[2])-1;
			SiteNames.set(index, temp.getString("Name"));
		} catch (Exception e) {
		}
		
	}
	}
	public void removeChildren(){
		if(ll_Childern==null) return;
		// Removes the panel only when a view with its tag is currently inside rl_parent. rl_parent
		// must therefore be set whenever ll_Childern is.
		if(rl_parent.findViewWithTag(ll_Childern.getTag())!=null){
			rl_parent.removeView(ll_Childern);
		}
	}
	public void resetContact(Contact c){
		this.contact=c;
		// Clearing the flag makes getSiteData reload names from the database and repaint any
		// buttons already built.
		isGetName=false;
		initializeData();
	}
	/**
	 * 生成显示界面
	 */

	private void CreateSiteLayout(){
		// Buttons share 85% of the width. The height is 82% of the screen minus a 16:9 band. For
		// 1080x1920 this gives w=918 and h=1574.4-607, cast to 967. Row-one buttons are then 183
		// px square and row-two buttons 229 px.
		int screenw=(int) (PafEntity.ViewCon.getScreenWidth(context)*1);
		int w=(int) (screenw*0.85);
		int screenh=PafEntity.ViewCon.getScreenHeight(context);
		int h=(int) (screenh*0.82-(screenw*9/16));
		RelativeLayout rl_Site=new RelativeLayout(context);
		RelativeLayout.LayoutParams pa_rl_Site=new RelativeLayout.LayoutParams(
				screenw,h);		
		rl_Site.setLayoutParams(pa_rl_Site);

		RelativeLayout.LayoutParams pa_ll_site=new RelativeLayout.LayoutParams(
				screenw,RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa_ll_site.alignWithParent=true;
		pa_ll_site.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll_site=new LinearLayout(context);
		// UpdateSiteLayout finds views by tag: the rows are 101 and 102 and the buttons 1 to 8.
		// These values must stay distinct.
		ll_site.setTag(0);
		ll_site.setOrientation(LinearLayout.VERTICAL);
		ll_site.setGravity(Gravity.CENTER);
		ll_site.setLayoutParams(pa_ll_site);
		
		//添加每行
		LinearLayout.LayoutParams pa_ll_items=new LinearLayout.LayoutParams(
				screenw,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll_one=new LinearLayout(context);
		LinearLayout ll_two=new LinearLayout(context);
		ll_one.setGravity(Gravity.CENTER);
		ll_two.setGravity(Gravity.CENTER);
		
		ll_one.setTag(101);
		ll_two.setTag(102);
		
		ll_one.setOrientation(LinearLayout.HORIZONTAL);
		ll_two.setOrientation(LinearLayout.HORIZONTAL);
		
		ll_one.setLayoutParams(pa_ll_items);
		ll_two.setLayoutParams(pa_ll_items);
		
		ll_site.addView(ll_one);
		ll_site.addView(ll_two);
				
		// Scenes 1 to 5 go on the first row and scenes 6 to 8 on the second.
		for(int i=0;i<SiteNames.size();i++){
			if(i<5){
				ll_one.addView(getAsiteButton(i+1,w/5,w/5));
			}else{
				ll_two.addView(getAsiteButton(i+1,w/4,w/4));
			}
		}
		// Each call adds another grid to rl_parent, and ll_site then refers to the newest one.
		rl_parent.addView(rl_Site);
		rl_Site.addView(ll_site);
	}
	public void ChangeSiteView(RelativeLayout rl_parent){
		this.rl_parent=rl_parent;
		CreateSiteLayout();
	}
	private void UpdateSiteLayout(){
		if(ll_site==null) return;
		LinearLayout tempLL;
		for(int i=0;i<SiteNames.size();i++){
			if(i<5){
				// Finds the row by its tag first, then the button by its 1-based scene number.
				tempLL=(LinearLayout) ll_site.findViewWithTag(101);
				((TextView)tempLL.findViewWithTag(i+1)).setText(SiteNames.get(i));;
			}else{
				tempLL=(LinearLayout) ll_site.findViewWithTag(102);
				((TextView)tempLL.findViewWithTag(i+1)).setText(SiteNames.get(i));
			}
		}
	}
	public void updaSiteName(int sitenum,String Name){
		// sitenum is 1-based, so 1 to 8 maps to slots 0 to 7.
		SiteNames.set(sitenum-1, Name);
		UpdateSiteLayout();
	}
	Handler handler;
	
	private TextView getAsiteButton(final int tag,int w,int h){
		LinearLayout.LayoutParams  pa=new LinearLayout.LayoutParams(
				w,h);
		// The 0-based index captured by both listeners. tag stays 1-based for view lookup.
		final int tempi=tag-1;
		TextView tx_site=new TextView(context);
		pa.leftMargin=10;
	    pa.topMargin=10;
	    pa.bottomMargin=10;
	    pa.rightMargin=10;
		tx_site.setText(SiteNames.get(tempi));
		tx_site.setTag(tag);
		tx_site.setGravity(Gravity.CENTER);
		tx_site.setTextColor(Color.BLACK);
		tx_site.setTextSize(11.0F);
		tx_site.setBackgroundResource(R.drawable.smarttextbggroup_31g_360c);
		tx_site.setLayoutParams(pa);
		tx_site.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DOSite(tempi);
			}
		});		
		tx_site.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
					//弹出设置界面
					selectedSiteNum=tempi+1;
					// Rebuilds the same ID format that stored scenes use, for example
					// "123_Site_4".
					selectedSiteID=contact.contactId+"_Site_"+(tempi+1);
					selectedSite=(TextView) v;
					Intent it=new Intent();
					it.putExtra("contact", contact);
					it.putExtra("selectedSiteName", selectedSite.getText().toString());
					it.putExtra("selectedSiteNum", selectedSiteNum);
					it.putExtra("selectedSiteID", selectedSiteID);
					it.setClass(context, SiteSetting.class);
					context.startActivity(it);
				return true;
			}			
		});
		return tx_site;
		
	}
	/**
	 * 加载场景名称数据
	 */
	public void getSiteData(){
		// Only the first call for each contact reads the database and refreshes the buttons.
		if(!isGetName){
//			获取所有与本设备相关的场景
			 SiteData=PafX7DB.SmartDB.SmartSite.getAllSmartSite(contact.contactId);
			try{
			for(int i=0;i<SiteData.length();i++){
				JSONObject obj=(JSONObject) SiteData.getJSONObject(i);				
				// The try wraps the whole loop, so one bad entry stops every entry after it.
				int index=Integer.parseInt(obj.getString("SiteID").split("_")[2])-1;
				SiteNames.set(index, obj.getString("Name"));
			}
			}catch(Exception e){}
			// Set even when parsing failed, so a later call will not retry.
			isGetName=true;
			UpdateSiteLayout();
		}
	}
	private void addDefaultSite(){
		// Uploads the current names through the network store off the UI thread, giving scenes
		// n=1..8 the IDs contactId_Site_n.
		Thread T=new Thread(new Runnable(){			
			@Override
			public void run() {	
				for(int i=0;i<SiteNames.size();i++){
					PafX7DB.SmartDB_NET.SmartSite.addSmartSite(contact.contactId+"_Site_"+(i+1), contact.contactId, SiteNames.get(i));
				}	
			}});	
		T.start();
	}
	/**
	 * 根据房间状态信息获取对应的用户类型判断以及设备编号
	 */
	public ArrayList<String> getStatusnum(String Status){
		// Status looks like "&3!10#...". Splitting on "!" gives "&3" and "10#..."; splitting "&3"
		// on "&" gives "" and "3"; the part before "#" gives "10". The result is ["3","10"].
		ArrayList<String> result=new ArrayList<String>();
		if(Status==null){
			// Without a status it falls back to the selected scene and state "00".
			result.add(selectedSiteNum+"");			
			result.add("00");
		}else{
			String[] temp=Status.split("!");
			result.add(temp[0].split("&")[1]);//第几个房间
			result.add(temp[1].split("#")[0]);//该房间使用的状态
		}
		return result;
	}
	/**
	 * i is 0-based. The command for scene i+1 is sent twice, 300 ms apart, and then the stored RF
	 * codes are replayed on the same background thread.
	 */
	public void DOSite(final int i){
	final PAF1001WS4Phone ws=new PAF1001WS4Phone();
	Thread T=new Thread(new Runnable(){
		@Override
		public void run() {
			ws.sendCusData(contact.contactId, contact.contactPassword,x7SmartProtocol.site.doSite(i+1));
			sleep(300);
			ws.sendCusData(contact.contactId, contact.contactPassword,x7SmartProtocol.site.doSite(i+1));
			DoDBSite(i);
		}});
		T.start();
	}
	/**
	 * 批量获取控制产品对应的RF协议
	 */
public void DoDBSite(final int i){
	final PAF1001WS4Phone ws=new PAF1001WS4Phone();
	// Runs on the calling thread and sleeps 500 ms per sent product. DOSite calls it from its
	// worker thread.
	final JSONArray DB_SITES=PafX7DB.SmartDB.SmartSite.getSmartSiteStatusBySiteNum((i+1)+"",contact.contactId);
	try{
	for(int j=0;j<DB_SITES.length();j++){
		final JSONObject temp=(JSONObject) DB_SITES.getJSONObject(j);
		// "-1" is the group code written by initSitePro as a placeholder, so those rows carry no
		// RF state to send.
		if(temp.getString("GroupCode").equals("-1")) continue;
		// Only products whose SmartID begins with "1" are replayed.
		if(!(temp.getString("SmartID").startsWith("1"))) continue;
			Thread T_temp=new Thread(new Runnable(){				
				@Override
				public void run() {
					String Code = "";
					try {
						 Code=RFControl.GetProtocolBySiteStatus(temp.getString("SmartID"), 
								temp.getString("Status"), 
								temp.getString("GroupCode"));
					} catch (Exception e) {}
					// "0" from GetProtocolBySiteStatus means there is no code to send.
					if(!Code.equals("0")){
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						ws.sendCusData(contact.contactId, contact.contactPassword,Code);
					}
				}	
			});
			T_temp.start();
			try {
				// Spaces the start of each sender thread by 500 ms, and every thread waits a
				// further 500 ms before it sends.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
	}catch(Exception e){
	}
}
//获取场景的当前状态,根据当前状态转换为中文信息
public String getStringByStatus(String Status){
	String string="";
	// Maps two-digit state codes to display text; any unknown code shows the same text as "00".
	switch(Status){
	case "00":
		string=context.getString(R.string.smartSite_pass);
		break;
	case "01":
		string=context.getString(R.string.smartSite_cancel);
		break;
	case "10":
		string=context.getString(R.string.smartSite_on);
		break;
	case "11":
		string=context.getString(R.string.smartSite_off);
		break;
	default:
		string=context.getString(R.string.smartSite_pass);
		break;
	}
	return string;
}
public void initSitePro(){
//	从本地数据库获取所有产品，对尚未添加产品状态的场景写入默认状态
	Thread T=new Thread(new Runnable(){
		@Override
		public void run() {
			JSONArray tempPros=PafX7DB.SmartDB.SmartProducts.getAllSmartPro(contact.contactId);
			if(tempPros==null) return;
			try{
			// For scenes 1 to 8, every product gets status "&n!0" with group "-1" when
			// CheckSiteProisAdded reports that scene as empty. For scene 3 this is "&3!0", which
			// getStatusnum reads as ["3","0"].
			for(int i=0;i<8;i++){
				for(int j=0;j<tempPros.length();j++){
					JSONObject obj=tempPros.getJSONObject(j);
					if(!PafX7DB.SmartDB.SmartSite.CheckSiteProisAdded(i+1)){
							String Status="&"+(i+1)+"!"+0;
							PafX7DB.SmartDB.SmartSite.updSmartSiteStatus(obj.getString("SmartID"), Status,(i+1)+"","-1",contact.contactId);
					}
				}	
			}
			}catch(Exception e){}
		}});	
		T.start();
}
	
	private void getSiteProStatus(final String ID){
		final PAF1001WS4Phone ws=new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.site.getSite(ID, selectedSiteNum));
	}
	private void sleep(int time){
			// An interrupt is printed and the delay is cut short; the thread continues.
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}
}
