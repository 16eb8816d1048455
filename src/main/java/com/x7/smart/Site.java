/*
 * Builds an Android panel of eight scene ("site") buttons for one contact, and keeps scene names
 * and per-device scene states in PafX7DB.SmartDB. The constructor loads or seeds that data.
 * showSites must then be called to lay out the button bar and to store the control area that later
 * taps and long presses draw into. A long press selects a scene and opens an editor with a
 * renameable title and the registered devices drawn by ProductInfo. A tap sends the scene command
 * and then staggered per-device codes from a worker thread, while updSiteProStatus feeds device
 * replies back into the device views for the selected scene.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafEntity;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;

import java.util.ArrayList;

/**
	智能情景
	
	@see Context
 */
public class Site {
	Context context;
	Contact contact;
	/**
	 * updSiteProStatus finds a device by its position in RegedIDS, so the two lists must line up
	 * index for index.
	 */
	ArrayList<Object> RegedDevices;
	ArrayList<String> RegedIDS;
	/**
	 * Gets the message sent on each scene tap and is handed to ProductInfo when device views are
	 * built.
	 */
	Handler handler;
	public static int SITE_DOSUCESS=0x5344;
	/**
	 * Default names, used only when the database has no scenes for the contact; entry n-1 names
	 * scene n.
	 */
	private String[] SiteNames = {"全开", "全关", "回家", "离家", "娱乐", "睡觉", "自定", "自定"};
	/**
	 * 1-based number of the scene last long-pressed; stays 0 until one is, and CreatePros and
	 * updSiteProStatus pass it on as a string.
	 */
	public int selectedSiteNum;
	/**
	 * Same form as the button tags and database IDs, e.g. scene 3 of contact 12 is "12_Site_3".
	 */
	public String selectedSiteID;
	ArrayList<ArrayList<String>>Data_Pros;//所有品
	ArrayList<ArrayList<String>>Data_Sites;//所有情景状态及数据
	public String selectedProID;
	
	public TextView selectedSite;//被选中的site
	public Site(Contact contact,Context context,ArrayList<Object> regedDevices,ArrayList<String>regedIDS,Handler handler)
	{
		this.contact=contact;
		this.context=context;
		RegedDevices=regedDevices;
		this.handler=handler;
		RegedIDS=regedIDS;
		// Needs contact already stored, since every database call keys on contact.contactId; the
		// seeding in initSitePro goes on in its own thread after the constructor returns.
		initializeData();
	}
	/**
	 * Adds a full-width bar of height dist_X80P pinned to the bottom-left of parent and fills it
	 * with the 2-by-4 scene grid; parent_control is kept because long presses draw the editor
	 * there and taps clear it, so this must run before any button is used.
	 */
	public void showSites(RelativeLayout parent,final RelativeLayout parent_control)
	{
		LinearLayout ll_sitesLayout = new LinearLayout(context);	 
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int)context.getResources().getDimension(R.dimen.dist_X80P));
		ll_sitesLayout.setOrientation(LinearLayout.VERTICAL);
		pa.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pa.bottomMargin = 0;
		pa. leftMargin = 0;
		ll_sitesLayout.setLayoutParams(pa);
				
		rl_parent=parent;
		rl_parentControl=parent_control;
		ll_Sites=new LinearLayout(context);
		ll_sitesLayout.addView(ll_Sites);
		CreateSiteLayout(2, 4);
		parent.addView(ll_sitesLayout);
	}
	
	public LinearLayout ll_Sites;
	public LinearLayout ll_Childern;
	public void showChildren(RelativeLayout parent_control,String siteTag,String Name)
	{
		parent_control.removeAllViews();
		RelativeLayout.LayoutParams llpa_Child = new RelativeLayout.LayoutParams(
				(int)context.getResources().getDimension(
						R.dimen.dist_X1NL
						),
						LayoutParams.WRAP_CONTENT);
		llpa_Child.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llpa_Child.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		llpa_Child. alignWithParent=true;
		llpa_Child.topMargin=0;
		ll_Childern=new LinearLayout(context);
		ll_Childern. setLayoutParams(llpa_Child);
		ll_Childern.setOrientation(LinearLayout.VERTICAL);
		CreateName(ll_Childern, Name);
		CreatePros(parent_control);
		// Added after the scroll view that CreatePros put in parent_control, so the header draws
		// over it; the scroll view's top margin reserves the header's normal height.
		parent_control.addView(ll_Childern);
	}
	/**
	 * A long press on the title swaps it for a 4-character EditText plus an OK label, and OK swaps
	 * back and saves through renameSite.
	 */
	private void CreateName(final LinearLayout parent,final String Name)
	{
		final LinearLayout ll_head=new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) context.getResources().getDimension( R.dimen.dist_X1NL),
				(int) context.getResources().getDimension( R.dimen.dist_XNO5LQ));
		ll_head.setOrientation(LinearLayout.VERTICAL);
		ll_head. setLayoutParams(params);
		final TextView tx_Names=new TextView(context);
		final EditText et_Names=new EditText(context);
		final TextView tx_OK=new TextView(context);
		tx_Names.setText(Name);
		tx_Names.setGravity(Gravity.CENTER);
		tx_Names.setHeight((int)context.getResources().getDimension( R.dimen.dist_XNO5LQ));
		tx_Names.setWidth((int)context.getResources().getDimension( R.dimen.dist_X1NL));
		tx_Names.setTextColor(Color.rgb(251, 116, 17));
		 
		et_Names.setVisibility(View.GONE);
		et_Names.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		et_Names.setTextSize(14);
		tx_OK.setVisibility(View.GONE);
		tx_OK.setText("确定");
		tx_OK.setGravity(Gravity.CENTER);
		tx_OK.setTextColor(Color.BLACK);
		tx_Names.setOnLongClickListener(new OnLongClickListener()  {
					
					@Override
					public boolean onLongClick(View v) {
						// Doubled to fit both the editor and OK; the title is GONE while editing,
						// so it cannot be long-pressed again before OK halves the height, which
						// keeps the two steps paired.
						ll_head.getLayoutParams().height*=2;
						tx_Names.setVisibility(View.GONE);
						et_Names.setText(tx_Names.getText().toString());
						et_Names.setVisibility(View.VISIBLE);
						tx_OK.setVisibility(View.VISIBLE);
						return true;
					}
				});
		tx_OK.setOnClickListener(new OnClickListener()  {
					
					@Override
					public void onClick(View v) {
						ll_head.getLayoutParams().height/=2;
						tx_Names.setText(et_Names.getText().toString());
						et_Names.setVisibility(View.GONE);
						tx_Names.setVisibility(View.VISIBLE);
						tx_OK.setVisibility(View.GONE);
						
						// renameSite writes through selectedSite and selectedSiteID, which the
						// long press set before opening this header.
						renameSite(tx_Names.getText().toString());
					}
				});
		ll_head.addView(tx_Names);
		ll_head.addView(et_Names);
		ll_head.addView(tx_OK);
		ll_head.setBackgroundColor(Color.rgb(224, 224, 224));
		parent.addView(ll_head);
	}
	/**
	 * Places a scroll view between the title header (top margin dist_XNO5LQ) and the scene bar
	 * (bottom margin dist_X80P). Inside, a horizontal row holds a semi-transparent column l_Pros
	 * and an area r_Pros four dist_XN23IM_XCT units wide; ProductInfo draws each registered device
	 * into these for the selected scene.
	 */
	private void CreatePros(final RelativeLayout rparent)
	{
		scrollView_Site=new ScrollView(context);
		RelativeLayout.LayoutParams llpa_Pros  = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollView_Site.setLayoutParams(llpa_Pros);
	
		 scrollView_Site.setFillViewport(true);
		LinearLayout.LayoutParams llpa_ProsMenu  = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams llpa_Pros_P  = new LinearLayout.LayoutParams(
				(int)context.getResources().getDimension(R.dimen.dist_X1NL),
				LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams llpa_Pros_Sw = new LinearLayout.LayoutParams(
				(int)context.getResources().getDimension(R.dimen.dist_XN23IM_XCT)*4,
				LayoutParams.MATCH_PARENT);
		llpa_Pros.alignWithParent=true;
		llpa_Pros.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llpa_Pros.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		llpa_Pros.topMargin=(int) context.getResources().getDimension( R.dimen.dist_XNO5LQ);
		llpa_Pros.bottomMargin=(int) context.getResources().getDimension( R.dimen.dist_X80P);
		
		LinearLayout Pros_menu=new LinearLayout(context);
		LinearLayout l_Pros=new LinearLayout(context);
		l_Pros.setBackgroundColor(Color.argb(180, 0, 0, 0));
		RelativeLayout r_Pros=new RelativeLayout(context);
		scrollView_Site. setLayoutParams(llpa_Pros);
		scrollView_Site.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
		Pros_menu. setLayoutParams(llpa_ProsMenu);
		l_Pros. setLayoutParams(llpa_Pros_P);
		r_Pros. setLayoutParams(llpa_Pros_Sw);
		final RelativeLayout tempPros = r_Pros;
		// Tapping the right area clears whatever ProductInfo put there.
		r_Pros.setOnClickListener(new OnClickListener() {

			 

			@Override
			public void onClick(View v) {
				tempPros.removeAllViews();
			}
		});
		 
		Pros_menu.setOrientation(LinearLayout.HORIZONTAL);
		l_Pros.setOrientation(LinearLayout.VERTICAL);
		Pros_menu.addView(l_Pros);
		Pros_menu.addView(r_Pros);
		scrollView_Site.addView(Pros_menu);
		rparent.addView(scrollView_Site);
		if (RegedDevices != null) {
			for (int i = 0; i < RegedDevices.size(); i++) {
				// Devices flagged deleted are skipped; a null device list leaves the panel empty.
				if (!ProductInfo.getIsDeled(RegedDevices.get(i))) {
					ProductInfo.getSiteMainlay(r_Pros, l_Pros, handler, RegedDevices.get(i), selectedSiteNum+"");
				}
			}
		}	
	}
	ScrollView scrollView_Site;
	/**
	 * Clears the contact's "<contactId>_smartControl" container under rl_parent; any exception,
	 * including none being found, is swallowed so the long press still goes on.
	 */
	private void delAllSwitchs
	()
	{
		try {
			((RelativeLayout)rl_parent.findViewWithTag(contact.contactId+"_smartControl")).removeAllViews();
		} catch (Exception e) {
		}
	}
	public RelativeLayout rl_parent;
	public RelativeLayout rl_parentControl;
	/**
	 * Makes r horizontal rows inside ll_Sites, tagged "SiteContant_<contactId>_<row>" with 1-based
	 * rows, fills them with buttons, then attaches them; showSites passes 2 and 4.
	 */
	private LinearLayout CreateSiteLayout(int r, int c) {// 创建情景的Layout布局
		ArrayList<LinearLayout> contants = new ArrayList<LinearLayout>();
		LinearLayout.LayoutParams params_site = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params_siteContant = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		ll_Sites.setLayoutParams(params_site);
		ll_Sites.setOrientation(LinearLayout.VERTICAL);
		ll_Sites.setTag("Site_" + contact.contactId);
		for (int i = 0; i < r; i++) {
			LinearLayout temp = new LinearLayout(context);
			temp.setLayoutParams(params_siteContant);
			temp.setTag("SiteContant_" + contact.contactId + "_" + (i + 1));
			temp.setOrientation(LinearLayout.HORIZONTAL);
			contants.add(temp);
		}
		CreateSiteButton(contants);
		for (LinearLayout ll : contants) {
			ll_Sites.addView(ll);
		}
		return ll_Sites;
	}
	/**
	 * cinr is buttons per row: 8 scenes over 2 rows gives 4. tempi = i + j*cinr numbers them row
	 * by row, so row 0 holds indexes 0 to 3 and row 1 holds 4 to 7, e.g. i=2, j=1 gives 6 and tag
	 * "<contactId>_Site_7". Index 1 of each Data_Sites row is the shown name.
	 */
	private void CreateSiteButton(ArrayList<LinearLayout> parents) {
		int cinr = Data_Sites.size() / parents.size();// 每个LinearLayout所包含的TextView
		for (int i = 0; i < cinr; i++) {// 构造所包含的TextView 的行数
			for (int j = 0; j < parents.size(); j++) {// 行列数
				final int tempi=i+j*cinr;//索引数
				final TextView tx_site = new TextView(context);
				tx_site.setText(Data_Sites.get(tempi).get(1));
				tx_site.setTag(contact.contactId+"_Site_"+(tempi+1));
				tx_site.setGravity(Gravity.CENTER);
				tx_site.setBackgroundResource(R.drawable.shape_border_lastsetting);
				tx_site.setHeight((int)context.getResources().getDimension(R.dimen.dist_XNO5LQ));
				// Each button gets a quarter of the screen width left after taking away dist_X1NL.
				tx_site.setWidth((PafEntity.ViewCon. getScreenWidth(context)-(int)context.getResources().getDimension(R.dimen.dist_X1NL))/4);
				tx_site.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The control panel is cleared before the site runs. DOSite runs on a
						// background thread for its staggered sends.
						handler.sendEmptyMessage(29294);
						rl_parentControl.removeAllViews();
						new Thread(new Runnable() {
							@Override
							public void run() {
								DOSite(tempi);
							}
						}).start();
					}
				});
				
		 
				tx_site.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// The old panel is cleared, the chosen scene's products loaded and the
						// selection fields set before showChildren, since renameSite and
						// CreatePros read them.
						delAllSwitchs();
						getAllSitePro(tempi+1);
						selectedSiteNum=tempi+1;
						selectedSiteID=contact.contactId+"_Site_"+(tempi+1);
						selectedSite=(TextView) v;
						showChildren(rl_parentControl, tx_site.getTag().toString(),tx_site.getText().toString());
						return true;
					}
				});
				
				parents.get(j).addView(tx_site);
			}
		}
	}
	/**
	 * Relies on an earlier long press having set selectedSite and selectedSiteID; reloading
	 * Data_Sites keeps the cached names in step with the database.
	 */
	private void renameSite(String Name)
	{
		selectedSite.setText(Name);
		PafX7DB.SmartDB.updSmartSite(selectedSiteID, contact.contactId, Name);
		Data_Sites=PafX7DB.SmartDB.getAllSmartSite(contact.contactId);
	}
	
	/**
	 * The reply is split on commas: ID is the text after the first "=" in field 0, Status is all
	 * of field 1, and the number is the text after the first "!" in field 1 up to the next "#". A
	 * number above 120 other than 127 drops the reply, e.g. "!121#" returns while "!127#" and
	 * "!5#" go on; a number that fails to parse is not dropped. ID must be in RegedIDS, whose
	 * position picks the device.
	 */
	public void updSiteProStatus(Message msg)
	{
		//依据设备传回消息，更新场景状态
		//msg里面取出初步命令
		String [] data=msg.obj.toString().split(",");
		String ID=data[0].split("=")[1];
		String Status=data[1];
		String Statusnum=data[1].split("!")[1].split("#")[0];
		try
		{
			int num=Integer.parseInt(Statusnum);
			if (num>120&&num!=127) {
				return ;
			}
		}catch(Exception ex)
		{
			
		}
		int index=RegedIDS.indexOf(ID);
		ProductInfo.updateASiteStatus(RegedDevices.get(index),selectedSiteNum+"",Status);
	}
	
	private  void initializeData()
	{
		getAllSites();
		initSitePro();
	}
	/**
	 * Loads the product rows, with names, for a 1-based scene number into Data_Pros.
	 */
	private void getAllSitePro(int selectedSiteNum)
	{
		Data_Pros=PafX7DB.SmartDB.getAllSmartSiteProWithName(contact.contactId, selectedSiteNum);
		
	}
	/**
	 * i is the 0-based button index, so scene i+1 is sent. After the scene command, each stored
	 * device state that passes the filter gets its own thread, which turns ID, status and time
	 * into a code with RFControl and sends it unless the code is "0". The thread sleeps 500 ms
	 * before sending and the loop waits 500 ms between starting threads, so sends go out about
	 * half a second apart; it must run off the UI thread. All threads share one PAF1001WS4Phone.
	 */
	public void DOSite(final int i)
	{
		final PAF1001WS4Phone ws = new PAF1001WS4Phone();
		 ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.site.doSite(i+1));
			ArrayList<ArrayList<String>> DB_SITES = PafX7DB.SmartDB.getSmartSiteStatusBySiteNum((i+1)+"", contact.contactId);
	 
			
			for(final ArrayList<String> temp:DB_SITES)
			{
				 
					// Seeded rows carry time "-1" (see getAllSites), so states never set up are
					// skipped, as are IDs not starting with "1".
					if (!temp.get(3).equals("-1")
							&& temp.get(0).startsWith("1")) {
											Thread T_temp=new Thread(new Runnable() {
							
							@Override
							public void run() {
								String Code = RFControl.GetProtocolBySiteStatus(
										temp.get(0),//ID 
										temp.get(1),//status
										temp.get(3));//time
								if (!Code.equals("0")) {
									try {
										Thread.currentThread().sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									ws.sendCusData(contact.contactId,
											contact.contactPassword,
											Code);
								}
								
							 
							}
						});
											T_temp.start();
											 try {
													Thread.currentThread().sleep(500);
												} catch (InterruptedException e2) {
													e2.printStackTrace();
												}
				}
			}
		
			 
		 
	}
	/**
	 * If the contact has no scenes, seeds eight with IDs "<contactId>_Site_1" to "_Site_8" and the
	 * default names, then reloads. For each scene whose products are not yet marked added, every
	 * product gets status "&n!0" and time "-1", e.g. "&3!0" for scene 3.
	 */
	public void getAllSites()
	{
		Data_Sites=PafX7DB.SmartDB.getAllSmartSite(contact.contactId);
		if (Data_Sites==null || Data_Sites.size()<=0) {
			for(int i=0;i<8;i++)
			{
				PafX7DB.SmartDB.addSmartSite(contact.contactId+"_Site_"+(i+1), contact.contactId, SiteNames[i]);
				if (!PafX7DB.SmartDB.CheckSiteProisAdded(i+1)) {
					ArrayList<ArrayList<String>>tempPros=PafX7DB.SmartDB.getAllSmartPro(contact.contactId);
					for(ArrayList<String> list:tempPros)
					{
						String Status="&"+(i+1)+"!0";
						PafX7DB.SmartDB.addSmartSiteStatus(list.get(0), Status, (i+1)+"", "-1", contact.contactId);
					}
				}
			}
			Data_Sites=PafX7DB.SmartDB.getAllSmartSite(contact.contactId);
		}
	}
	
	/**
	 * Runs on a new thread and returns at once: for each of the eight scenes not yet marked added,
	 * every product's state is updated to "&n!0" with time "-1", the same default getAllSites
	 * writes.
	 */
	public void initSitePro()
	{
		Thread T=new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<ArrayList<String>>tempPros=PafX7DB.SmartDB.getAllSmartPro(contact.contactId);
				if (tempPros!=null) {
					for(int i=0;i<8;i++)
					{
						for(int j=0;j<tempPros.size();j++)
						{
							if (!PafX7DB.SmartDB.CheckSiteProisAdded( i + 1 )) {
								String Status="&"+(i+1)+"!0";
								PafX7DB.SmartDB.updSmartSiteStatus(tempPros.get(j).get(0), Status, (i+1)+"", "-1", contact.contactId);
							}
						}
					}
					
				}
				
			}
		});
		T.start();
	}

}
