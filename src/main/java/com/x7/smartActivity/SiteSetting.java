/*
 * Shows the devices registered to one site of a contact and keeps each device's status for that
 * site current. onCreate reads the contact, site number, name and ID from the intent, builds the
 * screen in code and loads the site's records from the local database. Each record becomes a
 * device object through ProductInfo, and the list shows those whose ID does not start with 2, 3 or
 * 4. Status strings shaped "&<site>!<value>#" reach the devices through updSiteProStatus, both
 * from stored records and from ACTION_SMARTGETSITESTATUS broadcasts. A long press on the title
 * renames the site.
 */
package com.x7.smartActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.caldevia.CusInputDialog;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;
import com.x7.smart.ProductInfo;
import com.x7.smart.smartProducts;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteSetting extends BaseActivity {
	
    // intent
    public static String ACTION_SITENAMEUPDED = "ACTION_SITENAMEUPDED";
    
    Context context;
    Contact contact;
    TextView tx_SelectedSite;
    
    LinearLayout ll_pros,ll_SitePro,ll_main;
    RelativeLayout rl_main,ll_top;
    ScrollView sc_pros;
    
    /**
     * Site records last read by getAllLocalSitePro; each object is read for SmartID, SmartName and
     * Status, and getSiteStatusByID and updStatus also read SiteID.
     */
    JSONArray Data_Pros;
    //各个站点对应的JSON
    HashMap<String,JSONArray> AllSitePros;
    /**
     * Key under which a rename is stored in the local and network site tables.
     */
    String selectedSiteID,Name;
    /**
     * Device ID that updStatus puts into the site command it sends.
     */
    public String selectedProID;
    /**
     * Site number from the intent, 0 when the extra is missing; it is the <site> part of every
     * status string built here.
     */
    int selectedSiteNum;
    TextView tx_Title;
    String selectedSiteName;
    //所有注册设备ID
    ArrayList<String> RegedIDS,UnLikePros;
    //所有注册设备Obj
    ArrayList<Object> RegedDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen show above the lock screen, switch the display on when it opens and stay
        // on while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED  
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(MainView());
        context = this;
        contact = (Contact)getIntent().getSerializableExtra("contact");
        selectedSiteNum = getIntent().getIntExtra("selectedSiteNum",0);
        selectedSiteName = getIntent().getStringExtra("selectedSiteName");
        selectedSiteID = getIntent().getStringExtra("selectedSiteID");
        // Order matters: the extras must be read before initializeView because the title shows
        // selectedSiteName; UnLikePros must exist before showSiteProList filters by it; ll_pros
        // and rl_main must exist before initializeData fills them; and the receiver is registered
        // last, so a status broadcast finds RegedIDS already filled.
        iniUnLikePros();
        initializeView(); //inin View
        initializeData(); //ini data
        regFilter();
    }

	/**
	 * The registration made here is undone in onDestroy, so the two must stay paired.
	 */
	private void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTGETSITESTATUS);
		context.registerReceiver(mReceiver, filter);
	}

	// the hub's answer "=ID,&n!v#" to a device's part in this scene
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			updSiteProStatus(intent.getStringExtra("data"));
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(mReceiver);
	}
    
	private void initializeView() {
		addTopBar();
		addSiteProView();
	}

	private void initializeData() {
		getAllLocalSitePro();
		showSiteProList();
	}
	
	@SuppressWarnings("unused")
	private void startRefreshData() {
		 // Polls the local database every 500 ms on a worker thread until site records appear,
		 // then builds the list. The Handler is created on the calling thread, so the loading
		 // toast (what 0) and showSiteProList (what 1) run there rather than on the worker.
		 Handler handler =  new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						T.showShort(context, R.string.loading);
						break;
					case 1:
						showSiteProList();
						break;
					}
					return false;
				}
			}); 
		Thread T = new Thread(new Runnable() {  
			int time = 0;
			@Override 
			public void run() {
				while (true) {
					// Example: if records are present, the first pass exits. If the array is
					// empty, the first two passes show the toast and reload, and on the third pass
					// ++time reaches 3 and the loop stops.
					if (Data_Pros!=null && Data_Pros.length()>0)
					{	
						break;
					}else if (Data_Pros!=null && ++time>=3) {
						// retries are only counted once data exists but is empty
						break;
					}else{
						handler.sendEmptyMessage(0);
						getAllLocalSitePro();
						try {
							Thread.sleep(500);
						} catch (Exception e) {
						}
					}
				}
				// Sent once the loop ends, whether or not records were found.
				handler.sendEmptyMessage(1);
			}
		});	
		T.start();
	}
	
	@SuppressWarnings("unused")
	private void getAllNetSitePro() {
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					showSiteProList();
					return false;
				}
			});  
		 Thread T = new Thread(new Runnable() {
			 
			@Override
			public void run() {
				JSONArray NetSitePro = PafX7DB.SmartDB_NET.SmartSite.x7SmartSiteStatus_getByContIDSiteNum(contact.contactId, ""+selectedSiteNum);
	             if (NetSitePro!=null) {
	            		 //将网络数据写入本地
	            		try {
	            			// A missing field or bad entry ends the copy at that entry; the
	            			// exception is dropped and the reload below still runs.
	            			for (int i = 0; i < NetSitePro.length(); i++) {
			            		 JSONObject Data = NetSitePro.getJSONObject(i);
			            		 //如果本地存在就更新，不存在就添加
			            	    PafX7DB.SmartDB.SmartSite.addSmartSiteStatus(Data.getString("SmartID"),
			            						Data.getString("Status"), Data.getString("SiteNum"), Data.getString("GroupCode"), Data.getString("ContID"));
			               }
	            		} catch (Exception e) {
						}
	            		
	            	    getAllLocalSitePro();
	            	try {
	            		 for (int i = 0; i < Data_Pros.length(); i++) {
	            			 //获取JSON对象
	            			 JSONObject data = Data_Pros.getJSONObject(i);
	            			//检查是否数据为空
	            			 String Status = data.getString("Status");
								 // A record with no usable status gets the zero value for this
								 // site; for example, site 2 gives "&2!00#".
								 if (Status==null || Status.length()<=0 || Status.equals("nu"))
								 {
									 Status = "&" + selectedSiteNum + "!00#";
								 }
								 
	            			 updSiteProStatus(data.getString("SmartID"),Status);
	            		 }
					} catch (Exception e) {
					}
	            
				}
			}
		});	
		T.start();

	}

	/**
	 * Applies one stored status to the device registered under ID. The device is found by ID's
	 * position in RegedIDS, which relies on RegedDevices holding the matching object at the same
	 * index. A value above 120 other than 127 is dropped: "&2!121#" is ignored and "&2!127#"
	 * applied. A non-numeric value skips the check and is applied. A null or "0" status counts as
	 * 00 for the check but is passed on unchanged.
	 */
	public void updSiteProStatus(String ID, String Status) {
		String Statusnum = "00";
		if (Status != null && !Status.equals("0"))
		{
			 // Expects the "&n!v#" shape; a string without "!" throws out of this method.
			 Statusnum = Status.split("!")[1].split("#")[0];
		}
		try {
			int num = Integer.parseInt(Statusnum);
			if (num >120 && num!=127)
			{
			 return;
			}
		} catch (Exception e) {
		}
		
		int index = RegedIDS.indexOf(ID);
		ProductInfo.updateASiteStatus(RegedDevices.get(index),
				""+selectedSiteNum, Status);
	}
	
	/**
	 * Parses a broadcast payload such as "x=1001,&2!50#". The ID is the text after "=" in the part
	 * before the comma ("1001"). The status is the part after the comma ("&2!50#"), and its value
	 * 50 passes the same range rule as the other overload. Unlike that overload, an ID not found
	 * in RegedIDS is ignored.
	 */
	public void updSiteProStatus(String msgs) {
		String[] data = msgs.split(",");
		String ID = data[0].split("=")[1];
		String Status = data[1];
		String Statusnum = data[1].split("!")[1].split("#")[0];
		try {
			int num = Integer.parseInt(Statusnum);
			if (num >120 && num!=127)
			{
			 return;
			}
		} catch (Exception e) {
		}
		int index = RegedIDS.indexOf(ID);
		if (index < 0) {
			return;
		}
		ProductInfo.updateASiteStatus(RegedDevices.get(index),
				""+selectedSiteNum, Status);
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}
	
	/**
	 * Builds the full-screen root: a RelativeLayout with the background drawable, holding the
	 * vertical LinearLayout into which the top bar and device list are stacked. rl_main is also
	 * handed to every device object as its main view.
	 */
	private RelativeLayout MainView() {
		rl_main = new RelativeLayout(this);
		ll_main = new LinearLayout(this);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams pa_llm = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		rl_main.setLayoutParams(pa);
		ll_main.setLayoutParams(pa_llm);
		ll_main.setOrientation(LinearLayout.VERTICAL);
		rl_main.setBackgroundResource(R.drawable.background);
		rl_main.addView(ll_main);
		return rl_main;
	}

	/**
	 * 添加顶部布局
	 */
	private void addTopBar() {
		// The width result is discarded; only the height sizes the bar.
		PafEntity.ViewCon.getScreenWidth(context);
		int screenh = PafEntity.ViewCon.getScreenHeight(context);
		// Bar height is 6% of the screen height. For example, 1920 px gives 115, so the back icon
		// is 184×92 and the minus button 92×92.
		int h = (int)(screenh*0.06);
		RelativeLayout rl_top = new RelativeLayout(context);
		ImageView imb_back = new ImageView(context);
		TextView imb_min = new TextView(context);
		// 姓名
		tx_Title = new TextView(context);
		// 设置布局
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, h);
		RelativeLayout.LayoutParams pa_back = new RelativeLayout.LayoutParams(
				(int)(h*1.6), (int)(h*0.8));
		RelativeLayout.LayoutParams pa_min = new RelativeLayout.LayoutParams(
				(int)(h*0.8),(int)(h*0.8));
		RelativeLayout.LayoutParams pa_title = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pa.alignWithParent = true;
		pa_back.alignWithParent = true;
		pa_title.alignWithParent = true;
		pa_min.alignWithParent = true;
		
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		pa_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pa_back.addRule(RelativeLayout.CENTER_VERTICAL);
		
		pa_min.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_min.addRule(RelativeLayout.CENTER_VERTICAL);
		
		pa_title.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		pa_min.rightMargin = 10;
		pa_back.leftMargin = 10;
		rl_top.setLayoutParams(pa);
		imb_back.setLayoutParams(pa_back);
		imb_min.setLayoutParams(pa_min);
		tx_Title.setLayoutParams(pa_title);
		// 属性赋值
		rl_top.setBackgroundColor(Color.argb(255, 40, 40, 40));
		imb_back.setImageResource(R.drawable.smartheader_icon_back);
		tx_Title.setText(selectedSiteName);
		tx_Title.setTextSize(11);
		tx_Title.setTextColor(Color.WHITE);
		imb_min.setText("-");
		imb_min.setTextColor(Color.WHITE);
		imb_min.setTextSize(14);
		imb_min.setGravity(Gravity.CENTER);
		
		// Returning false leaves the long press unconsumed.
		tx_Title.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showModifySiteName();
				return false;
			}
		});
		
		imb_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imb_min.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the app to the home screen after calling onHomePressed, without finishing
				// this activity.
				onHomePressed();
				Intent i= new Intent(Intent.ACTION_MAIN);//主屏
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
		rl_top.addView(imb_back);
		rl_top.addView(tx_Title);
		rl_top.addView(imb_min);
		ll_main.addView(rl_top);
	}

	/**
	* 添加设备品的布局
	 */
	public void addSiteProView() {
		int w = PafEntity.ViewCon.getScreenWidth(context);
		// The scroll area spans the screen width, with the height that getScreenHeight gives for
		// 0.95.
		int h = (int)PafEntity.ViewCon.getScreenHeight(context,0.95);
		LinearLayout.LayoutParams pa_pros = new LinearLayout.LayoutParams(
				w, h);
		FrameLayout.LayoutParams list_pros = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll_pros = new LinearLayout(context);
		sc_pros = new ScrollView(context);
		sc_pros.setLayoutParams(pa_pros);
		sc_pros.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
		ll_pros.setLayoutParams(list_pros);
		ll_pros.setOrientation(LinearLayout.VERTICAL);
		// Stretches ll_pros to the scroll view's height even when there are few rows.
		sc_pros.setFillViewport(true);
		pa_pros.weight =1;
		sc_pros.addView(ll_pros);
		ll_main.addView(sc_pros);
	}

	/**
	 * 显示设备列表
	 */
	public void showSiteProList() {
			//遍历全部注册设备
			for (int i = 0; i < RegedIDS.size(); i++) {
				//判别是否是不想显示出的
				if (!UnLikePros.contains(RegedIDS.get(i).substring(0, 1))) {
					// Index i addresses both parallel lists, so each row is built from the object
					// registered for that ID. IDs starting with 2, 3 or 4 get no row but stay
					// registered and still receive status updates.
					Object obj = RegedDevices.get(i);
					ll_pros.addView(getASiteProListItem(obj));
				}
			}	
	}


	/**
	 * Rebuilds RegedIDS and RegedDevices from scratch, adding each ID and its object at the same
	 * index, then applies each record's status. A null object from CreateAdevice ends the load
	 * early, leaving only the earlier records registered. A JSON error stops the load the same way
	 * and prints the trace.
	 */
	private void getAllLocalSitePro() {
		//获取所有对应网关设备
		Data_Pros = PafX7DB.SmartDB.SmartSite.getAllSmartSiteProWithName(contact.contactId,selectedSiteNum);//ini Datas
	    //给列表注册所有ID也生成所有对象
		RegedIDS = new ArrayList<String>();
		RegedDevices = new ArrayList<Object>();
		if (Data_Pros!=null && Data_Pros.length()>0) {
			// One ProductInfo instance creates the device objects for all records.
			ProductInfo dev = new ProductInfo(contact,this.context);
			try {
				  for (int i = 0; i < Data_Pros.length(); i++) {
					 //获取JSON对象
					 JSONObject tempPros = Data_Pros.getJSONObject(i);
					 //生成设备
					  Object obj = dev.CreateAdevice(tempPros.getString("SmartID"),"m0#");
					  ProductInfo.setMainView(obj,rl_main);
					  ProductInfo.setName(obj, tempPros.getString("SmartName").toString());
					  if (obj==null)
					  {
						  return;
					  }
					  
					  ((smartProducts)obj).ResetName( tempPros.getString("SmartName"));
					  RegedIDS.add(tempPros.getString("SmartID"));
					  RegedDevices.add(obj);
					  
					  // A missing, empty or "nu" status becomes the zero value for this site
					  // before it is applied.
					  String Status ="nu";
					  if(tempPros.has("Status"))
					  {
						  Status = tempPros.getString("Status");
					  }
					  
					 if (Status==null || Status.length()<=0 || Status.equals("nu"))
					 {
						 Status = "&" + selectedSiteNum + "!00#";
					 }
					 updSiteProStatus(tempPros.getString("SmartID"), Status);
				  }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds one row: the name takes 25% of the screen width, then a 2 px black divider, then 75%
	 * minus 2 px for the site controls that ProductInfo fills. The row therefore adds up to the
	 * screen width; for example, 1080 gives 270 + 2 + 808. Row parts are 10% of the screen height
	 * tall, the divider 5%.
	 */
	private LinearLayout getASiteProListItem(Object obj)
	{
		LinearLayout ll_item = new LinearLayout(context);
		LinearLayout ll_Control = new LinearLayout(context);
		TextView tx_Name = new TextView(context);
		TextView tx_Line = new TextView(context);
		int w = PafEntity.ViewCon.getScreenWidth(context) * 1;
		int h = PafEntity.ViewCon.getScreenHeight(context) * 1;
		
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams pa_textView = new LinearLayout.LayoutParams(
				(int)(w*0.25), (int)(h*0.1));
		LinearLayout.LayoutParams pa_tx_Line = new LinearLayout.LayoutParams(
				2, (int)(h*0.05));
		LinearLayout.LayoutParams pa_control = new LinearLayout.LayoutParams(
				(int)(w*0.75)-2, (int)(h*0.1));
		
		ll_item.setOrientation(LinearLayout.HORIZONTAL);
		ll_Control.setOrientation(LinearLayout.HORIZONTAL);
		
		ll_item.setLayoutParams(pa);
		tx_Name.setLayoutParams(pa_textView);
		tx_Line.setLayoutParams(pa_tx_Line);
		ll_Control.setLayoutParams(pa_control);
		
		ll_Control.setGravity(Gravity.CENTER);
		ll_item.setGravity(Gravity.CENTER);
		tx_Name.setGravity(Gravity.CENTER);
		
		ll_item.setBackgroundResource(R.drawable.smartbgbase_00_1ws_3c);
		tx_Line.setBackgroundColor(Color.rgb(0, 0, 0));
		tx_Name.setTextColor(Color.BLACK);
		tx_Name.setTextSize(11);
		tx_Name.setText(ProductInfo.getName(obj));
		tx_Name.getPaint().setFakeBoldText(true);
		
		ProductInfo.showSiteChildrenLay(ll_Control, obj, ""+selectedSiteNum);
	
		ll_item.addView(tx_Name);
		ll_item.addView(tx_Line);
		ll_item.addView(ll_Control);
		return ll_item;
	}
	
	/**
	 * Opens an input dialog prefilled with the current title; the handler acts on what 0 and reads
	 * the new name from obj. The name is written to the local and network site tables under
	 * selectedSiteID and shown in the title. It is then broadcast as ACTION_SITENAMEUPDED together
	 * with the site number.
	 */
	private void showModifySiteName() {
		Handler alertHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					String Name = msg.obj.toString();
					PafX7DB.SmartDB.SmartSite.addSmartSite(selectedSiteID,contact.contactId,Name);
					//更新至网络
					PafX7DB.SmartDB_NET.SmartSite.addSmartSite(selectedSiteID,contact.contactId,Name);
					tx_Title.setText(Name);
					
				    // 广播更新信息 Start
					Intent it = new Intent();
					it.setAction(SiteSetting.ACTION_SITENAMEUPDED);
					it.putExtra("SiteName", Name);
					it.putExtra("selectedSiteNum", selectedSiteNum);
					context.sendBroadcast(it);
					// 广播更新信息  End
					break;
				}
				return false;
			}
		});
		
		CusInputDialog CID = new CusInputDialog(context);
		CID.initilize(alertHandler, context.getString(R.string.smartSite_Rename), 
				tx_Title.getText().toString());
	}

	/**
	 * Returns the status value for device ID in site SiteID, taken from Data_Pros; for example, a
	 * Status of "&2!50#" yields "50". A matching SmartID with a different SiteID keeps the search
	 * going. No match, an empty array, a null Data_Pros or any parse error gives "00".
	 */
	public String getSiteStatusByID(String ID,String SiteID)
	{
		String s = "00";
		try {
			if (Data_Pros.length()>0) {
       			 for (int i = 0; i < Data_Pros.length(); i++) {
       				JSONObject da = Data_Pros.getJSONObject(i);
       				if (da.getString("SmartID").equals(ID)) {
       					if (da.getString("Status")==null)
       					{
       						return "00";
       					}
       					
       					if (da.getString("SiteID").equals(SiteID))
						{
       						return getStatusnum(da.getString("Status")).get(1);
						}
					}
       			 }
			}else {
				return "00";
			}
		} catch (Exception e) {
		}
		return s;
	}
	
	/**
	 * Splits "&n!v#" into [n, v]; for example, "&2!50#" gives ["2", "50"]. A null status gives the
	 * current site number and "00".
	 */
	public ArrayList<String> getStatusnum(String Status)
	{
		ArrayList<String> result = new ArrayList<String>();
		if (Status==null) {
			result.add(""+selectedSiteNum);
			result.add("00");
		}else {
			String[] temp = Status.split("!");
			result.add(temp[0].split("&")[1]);
			result.add(temp[1].split("#")[0]);
		}

		return result;
	}
	
	/**
	 * 添加集簇类型不同id的，将被过滤
	 */
	private void iniUnLikePros() {
		// First characters of device IDs that showSiteProList leaves out of the list.
		UnLikePros = new ArrayList<String>();
		UnLikePros.add("2");
		UnLikePros.add("3");
		UnLikePros.add("4");
	}
	
	/**
	 * 批量更新
	 * @param ID 设备ID
	 * @param byteStatus 状态
	 */
	private void updStatus(String ID,ArrayList<String> byteStatus)
	{
		 // Builds "&<site>!<value>#", where the value is what PafStringTool.convertByte2Int
		 // returns for byteStatus. The string is stored locally under the site key, sent as a site
		 // command for selectedProID, and copied into Data_Pros, so getSiteStatusByID sees it
		 // without a reload.
		 String str_Status = "&"+selectedSiteNum+"!"+ PafStringTool.convertByte2Int(byteStatus)+"#";
		 // For example, contact "123" and site 2 give "123_Site_2".
		 String SiteID = contact.contactId+"_Site_"+selectedSiteNum;
		 PafX7DB.SmartDB.SmartSite.updSmartSiteStatus(SiteID, 
				 ID, str_Status, ""+selectedSiteNum, contact.contactId);
		 PAF1001WS4Phone ws = new PAF1001WS4Phone();
		 ws.sendCusData(contact.contactId, contact.contactPassword,x7SmartProtocol.site.addSite(selectedProID,str_Status));
		 //更新JSON
		 try {
			// Every cached record whose SiteID matches is updated, whatever its SmartID.
			for (int i = 0; i < Data_Pros.length(); i++) {
				 JSONObject arr = Data_Pros.getJSONObject(i);
				 if (arr.getString("SiteID").equals(SiteID))
				 {
					 arr.put("Status", str_Status);
				 }
			 }	 
		} catch (Exception e) {
		}
	}
	 
	public void DoStopSomeSite()
	{
		// Sends a stopSite command for each registered ID starting with "6", pausing 300 ms
		// between sends on the caller's thread. It returns at once if nothing has been loaded yet.
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		if (RegedIDS==null) {
			return ;
		}

		for (String tempID : RegedIDS) {
			if (tempID.startsWith("6")) {
				ws.sendCusData(contact.contactId, contact.contactPassword,x7SmartProtocol.LineLight.stopSite(tempID));
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		

	}
	
}
