/*
 * Builds the control panel for an alarm-type smart module and binds its triggers to smart sites or
 * to other devices' switch states. On construction it loads site names, products and stored joins
 * from the local PafX7DB tables, then starts a thread that copies the server's joins into the
 * local table and rereads them into data_Controls. showControlChildern draws one row per trigger,
 * and updStatus labels each row with its bound site. A row click opens a site dialog whose choice
 * is sent to the module through PAF1001WS4Phone and recorded locally and on the server. The inner
 * JoinList class draws one stored join as an editable line with its own device-or-site dialog.
 * Rows find each other through view tags and share the parallel selector lists, the selected row
 * index, the site names and the join list.
 */
package com.x7.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmPro extends smartProducts {

	/**
	 * Stores the module ID, context and contact, derives Type and the number of trigger rows, then
	 * loads all data; initializeData must run last because it reads ID, context and contact.
	 */
	public AlarmPro(String ID, Context context, Contact contact) {
		this.ID = ID;
		this.context = context;
		this.contact = contact;
		if (ID != "") {
			Type = ProductInfo.getTypeByID(ID);
			// A value of 4 from getID(ID, 1) gives two trigger rows; initializeData makes the same
			// test and then adds two selector entries, so SwitchNum always equals the selector
			// list length and each row tag is a valid index.
			if (smartProducts.getID(ID, 1) == 4) {
				SwitchNum = 2;
			} else {
				SwitchNum = 1;
			}
		}
		initializeData(); //	初始化数据
	}

	LinearLayout ll_Switchs;
	/**
	 * Smart products for this contact, cut by FilterUnlikeDev; the device chooser lists them and
	 * ConvertCodeString looks up names in them.
	 */
	JSONArray Data_Pros;
	/**
	 * Site rows from the local DB; the third underscore-separated part of each SiteID is a 1-based
	 * site number.
	 */
	JSONArray Data_Sites;
	/**
	 * Stored joins for this module, each an object with Operate and Code; the loader thread and
	 * each site write replace the whole array, so readers see whichever copy was assigned last.
	 */
	JSONArray data_Controls;
	/**
	 * Summary line of a JoinList dialog; a tap on the target link creates it before the dialog is
	 * built, because showOKCancel and updshoinfo write into it.
	 */
	TextView tx_alertresult;
	ArrayList<JoinList> Data_JoinLists;
	/**
	 * Created empty in initializeData; showDevOrSite reads it only when it has entries.
	 */
	ArrayList<Integer> ShowingState;
	/**
	 * These three lists are parallel and indexed by trigger row: SelectorText holds the label,
	 * SelectorValue_Dev the upper-case operation code for a device binding and SelectorValue_Site
	 * the lower-case code for a site binding.
	 */
	ArrayList<String> SelectorText = new ArrayList<>();
	ArrayList<String> SelectorValue_Dev = new ArrayList<>();
	ArrayList<String> SelectorValue_Site = new ArrayList<>();
	/**
	 * Eight display names for sites 1 to 8; index = site number minus one.
	 */
	ArrayList<String> SiteNames;
	/**
	 * A row click sets it just before the site dialog opens; WriteBindSiteToModel(String) reads it
	 * later on a worker thread to pick the operation code.
	 */
	int isSelectedItemIndex = 0; // 选中条件列表中的条件项目

	/**
	 * 获取智能场景的名称
	 */
	public void getSiteName() {
		// Overwrites default names with stored ones, so a SiteID whose third '_' part is 3 sets
		// index 2. It must run after addDefaultSite2Local, because set() needs the eight slots to
		// exist. A parse error or a number outside 1..8 ends the loop silently, and the remaining
		// names keep their defaults.
		Data_Sites = PafX7DB.SmartDB.SmartSite
				.getAllSmartSite(contact.contactId);
		try {
			for (int i = 0; i < Data_Sites.length(); i++) {

				JSONObject temp = Data_Sites.getJSONObject(i);
				String DevID = temp.getString("SiteID");
				int index = Integer.parseInt(DevID.split("_")[2]);
				SiteNames.set(index - 1, temp.getString("Name"));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Creates one default name per site number; getSiteName later overwrites them by index and
	 * showSitesetting shows all of them.
	 */
	private void addDefaultSite2Local() {
		SiteNames = new ArrayList<>();
		SiteNames.add(context.getString(R.string.smartSite_1));
		SiteNames.add(context.getString(R.string.smartSite_2));
		SiteNames.add(context.getString(R.string.smartSite_3));
		SiteNames.add(context.getString(R.string.smartSite_4));
		SiteNames.add(context.getString(R.string.smartSite_5));
		SiteNames.add(context.getString(R.string.smartSite_6));
		SiteNames.add(context.getString(R.string.smartSite_7));
		SiteNames.add(context.getString(R.string.smartSite_8));
	}

	/**
	 * Fills the selector lists, site names, filtered products and joins in that order. Joins are
	 * read from the local table first, and the background loader replaces them later, so the first
	 * layout may show only local joins.
	 */
	public void initializeData() {
		if (smartProducts.getID(ID, 1) == 4) { // 是否绑定窗帘
			SelectorText.add(context.getString(R.string.smartRF_split));
			SelectorText.add(context.getString(R.string.smartRF_merge));
			SelectorValue_Dev.add("M1"); // 注意观察该 Dev和Site使用了不同的关键字作为触发关键字
			SelectorValue_Dev.add("M2");
			SelectorValue_Site.add("m1");
			SelectorValue_Site.add("m2");
		} else {
			SelectorText.add(context.getString(R.string.smartRF_trig));
			SelectorValue_Dev.add("P1");
			SelectorValue_Site.add("p1");
		}
		ShowingState = new ArrayList<>();

		// The defaults must exist before getSiteName writes stored names into them.
		addDefaultSite2Local();
		getSiteName();

		// Statuses and Name are inherited fields; every row label and summary line shows Name.
		Statuses = new ArrayList<>();
		Statuses.add("m0");
		Name = ProductInfo.getTypeByID(ID);

		Data_Pros = PafX7DB.SmartDB.SmartProducts
				.getAllSmartPro(contact.contactId);
		// A synchronous local read gives the first layout data at once; getAllSmartControlData
		// then merges the server copy on another thread.
		data_Controls = PafX7DB.SmartDB.SmartJoin
				.x7SmartJoin_getBySmartID(ID);

		// Filtering must come before any use of Data_Pros in the device chooser.
		FilterUnlikeDev();
		getAllSmartControlData(ID);// 从服务器获取所有的与此框相关联的动作
	}
	/**
	 * 获取某个智能模块的动作列表
	 */
	private void getAllSmartControlData(final String ID) {
		// Runs the network read off the calling thread. Each server join is added to the local
		// table, and then the local list is reread into data_Controls, even when the server
		// returns null. A bad entry ends the copy loop without an error. The run does not call
		// updStatus, so the rows show the new data only when they are next read.
		Thread T = new Thread(new Runnable() {
			@Override
			public void run() {
				JSONArray Data_temp = PafX7DB.SmartDB_NET.SmartJoin
						.x7SmartJoin_getBySmartID(ID);
				if (Data_temp != null) {
					try {
						for (int i = 0; i < Data_temp.length(); i++) {
							JSONObject Data = Data_temp.getJSONObject(i);
							PafX7DB.SmartDB.SmartJoin.x7SmartJoin_add(
									Data.getString("SmartID"),
									Data.getString("Operate"),
									Data.getString("Code"));
						}
					} catch (Exception e) {
					}
				}
				data_Controls = PafX7DB.SmartDB.SmartJoin
						.x7SmartJoin_getBySmartID(ID);
			}
		});
		T.start();
	}

	/**
	 * Keeps only products whose SmartID does not begin with a digit from 0 to 4, so an ID
	 * beginning with 7 stays and one beginning with 3 is dropped. If reading an entry fails,
	 * Data_Pros becomes just the entries kept so far.
	 */
	private void FilterUnlikeDev() {
		JSONArray result = new JSONArray();
		try {
			for (int i = 0; i < Data_Pros.length(); i++) {
				String tempID = Data_Pros.getJSONObject(i).getString("SmartID");
				if (tempID.startsWith("0")
						|| tempID.startsWith("1")
						|| tempID.startsWith("2")
						|| tempID.startsWith("3")
						|| tempID.startsWith("4")) {
				} else {
					result.put(Data_Pros.get(i));
				}
			}
		} catch (Exception e) {

		}
		Data_Pros = result;
	}

	/**
	 * Shows the given text as a short toast and keeps no state.
	 */
	public void updateStatus(String Status) {
		Toast.makeText(context, Status, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a board tagged 'ChildernControl_' plus ID that holds the module name and SwitchNum
	 * trigger rows, adds it to parent, and then fills the rows from the stored joins. The rows
	 * must be attached before updStatus runs, because resetStatus finds them by tag under
	 * ll_ControlChildern.
	 */
	@Override
	public void showControlChildern(RelativeLayout parent) { // 控制某个设备的大布局
		ll_ControlChildern = new LinearLayout(context);
		ll_ControlChildern.setOrientation(LinearLayout.HORIZONTAL); // 设置为水平
		ll_ControlChildern.setGravity(Gravity.CENTER); // 设置居中显示

		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		RelativeLayout.LayoutParams pa_main = new RelativeLayout.LayoutParams(
				w, h);
		// The board is 75% of screen width and 50% of height; on a 1080x1920 screen that is
		// 810x960.
		RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams(
				(int) (w * 0.75), (int) (h * 0.5));
		RelativeLayout.LayoutParams rl_Name = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams ll_par_IDS = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams ll_pa_Buttons = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		rl_Name.alignWithParent = true;
		rl_Name.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 加入规则 高于，位于父RelativeLayout中的上部布局。
		rl_Name.addRule(RelativeLayout.CENTER_HORIZONTAL); // 加入规则 水平居中，位于父布局RelativeLayout中的水平居中。
		// The name sits 10% of screen height below the top; the row block is centred with a 20%
		// top margin.
		rl_Name.topMargin = (int) (h * 0.1);

		ll_par_IDS.alignWithParent = true;
		ll_par_IDS.topMargin = (int) (h * 0.2);
		ll_pa_Buttons.setMargins(15, 15, 15, 15);
		ll_par_IDS.addRule(RelativeLayout.CENTER_IN_PARENT); // 加入规则 居中，在父母中心RelativeLayout中的位置。

		ll_par.alignWithParent = true;
		ll_par.bottomMargin = 0;
		ll_par.topMargin = 0;

		// This second instance replaces the one made above; it is the container that receives the
		// rows and that resetStatus and showDevOrSite search.
		ll_ControlChildern = new LinearLayout(context);
		ll_ControlChildern.setLayoutParams(ll_par_IDS);
		ll_ControlChildern.setOrientation(LinearLayout.VERTICAL);

		rl_Childern = new RelativeLayout(context);
		rl_Childern.setLayoutParams(ll_par);
		rl_Childern
				.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c); // 可控制设备下的显示板
		rl_Childern.setTag("ChildernControl_" + ID);

		TextView tx_Name = new TextView(context);
		tx_Name.setLayoutParams(rl_Name);
		tx_Name.setText(Name);
		tx_Name.setGravity(Gravity.CENTER);
		tx_Name.setTextSize(12);
		tx_Name.setTextColor(Color.rgb(255, 255, 255));

		// 得到条件列表
		for (int i = 0; i < SwitchNum; i++) {
			// Row i gets tag i and its text gets tag (i+1)*10; resetStatus and showDevOrSite find
			// the views by these tags.
			ll_ControlChildern.addView(getAControlItem(i));
		}

		rl_Childern.addView(tx_Name);
		rl_Childern.addView(ll_ControlChildern);
		parent.addView(rl_Childern);
		updStatus();
	}

	/**
	 * Builds one trigger row. Its text is 75% of screen width and 10% of height and shows the
	 * 'choose' string until updStatus writes a bound site. A click opens the site dialog with the
	 * currently bound site highlighted.
	 */
	private LinearLayout getAControlItem(final int tag) { // 获得一条条件列表
		LinearLayout ll_item = new LinearLayout(context);
		ll_item.setOrientation(LinearLayout.VERTICAL);
		ll_item.setTag(tag);
		TextView tx_item = new TextView(context);

		int w = PafEntity.ViewCon.getScreenWidth(context, 0.75);
		int h = PafEntity.ViewCon.getScreenHeight(context, 0.1);
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(w, h);
		pa.setMargins(10, 10, 10, 10);
		// Text tags (10, 20) stay distinct from row tags (0, 1), so findViewWithTag inside a row
		// returns the text view and not the row.
		tx_item.setTag((tag + 1) * 10);
		tx_item.setLayoutParams(pa);
		tx_item.setGravity(Gravity.CENTER);

		tx_item.setText(getAItemString(tag,
				context.getString(R.string.smartalarm_choose))); // 显示文字
		tx_item.setTextColor(Color.BLACK);
		tx_item.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		tx_item.setTextSize(11);
		tx_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected row is recorded before the dialog opens; the dialog's site buttons
				// and the worker thread use it later.
				isSelectedItemIndex = tag;
				int selectSiteNum = -1;
				try {
					String str = "";
					// All joins are scanned; when several match this row's operation, the last
					// Code read wins.
					for (int i = 0; i < data_Controls.length(); i++) {
						JSONObject data = data_Controls.getJSONObject(i);
						if (data.getString("Operate").equals(
								SelectorValue_Site.get(isSelectedItemIndex))) {
							str = data.getString("Code");
						}
					}
					// With no stored join for this row, site 1 is highlighted.
					if (str.length() <= 0) {
						selectSiteNum = 1;
					} else {
						// Reads the digits between the first 'Y' and the first '#'; a Code
						// containing 'Y4#' gives 4 and highlights the fourth site.
						selectSiteNum = Integer.parseInt(str.substring(
								str.indexOf("Y") + 1, str.indexOf("#")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// After a parse failure selectSiteNum is still -1, and the dialog opens with no
				// site highlighted.
				showSitesetting(selectSiteNum);
			}
		});
		ll_item.addView(tx_item);
		return ll_item;
	}

	/**
	 * Writes the bound site name into each row. The row is the position of the join's Operate in
	 * SelectorValue_Site. The site number runs from two characters after the first ',' up to '#',
	 * so 'uid=123456789,Y2#' gives 2 and SiteNames index 1. An Operate that is not in the list
	 * gives -1; resetStatus finds no row for it and only logs. A bad Code or site number ends the
	 * remaining entries.
	 */
	private void updStatus() {
		try {
			for (int i = 0; i < data_Controls.length(); i++) {
				JSONObject obj = data_Controls.getJSONObject(i);
				int tag = SelectorValue_Site.indexOf(obj.getString("Operate"));

				String Code = obj.getString("Code");
				int index_Site = Integer.parseInt(Code.substring(
						Code.indexOf(",") + 2, Code.indexOf("#")));
				resetStatus(tag, SiteNames.get(index_Site - 1));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the row by its integer tag and the text by (tag+1)*10 under ll_ControlChildern, then
	 * rewrites the two-line label. A missing view, or a call before showControlChildern, only
	 * prints the exception.
	 */
	private void resetStatus(int tag, String Status) { // 重置状态
		LinearLayout ll_item;
		try {
			ll_item = (LinearLayout) ll_ControlChildern.findViewWithTag(tag);
			TextView tx_text = (TextView) ll_item.findViewWithTag((tag + 1)
					* 10);
			tx_text.setText(getAItemString(tag, Status));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * First line is the 'when' text, Name and the row's trigger text in brackets; second line is
	 * the site label and the status in brackets. tag must be below SelectorText's size, which
	 * equals SwitchNum.
	 */
	private String getAItemString(int tag, String status) {
		String str_one = context.getString(R.string.smart_when) + Name + " ["
				+ SelectorText.get(tag) + "] \n";
		String str_two = context.getString(R.string.smartalarm_2) + ":["
				+ status + "]";
		return str_one + str_two;
	}

	/**
	 * Toggles a grey panel under the selected row. When ShowingState holds a non-zero entry for
	 * the row, the row's panel is removed and the method returns. Otherwise, including when
	 * ShowingState is empty, a new panel 75% wide and 50% high is appended to the row.
	 */
	private void showDevOrSite() {
		if (ShowingState.size() > 0 && ShowingState.get(isSelectedItemIndex) != null) {
			if (ShowingState.get(isSelectedItemIndex) == 0) {

			} else {
				try {
					LinearLayout parent = (LinearLayout) ll_ControlChildern
							.findViewWithTag(isSelectedItemIndex);
					parent.removeView((LinearLayout) ll_ControlChildern
							.findViewWithTag(isSelectedItemIndex)
							.findViewWithTag(isSelectedItemIndex * 10 + 1));
					return;
				} catch (Exception e) {

				}
			}
		}

		RelativeLayout.LayoutParams pa_main = new RelativeLayout.LayoutParams(
				PafEntity.ViewCon.getScreenWidth(context, 0.75),
				PafEntity.ViewCon.getScreenHeight(context, 0.5)); // 显示智能模块列表和智能场景列表
		RelativeLayout rl_main = new RelativeLayout(context);
		rl_main.setLayoutParams(pa_main);
		rl_main.setBackgroundColor(Color.GRAY);
		// index*10+1 gives 1 for row 0 and 11 for row 1; the removal branch looks for these
		// values.
		rl_main.setTag(isSelectedItemIndex * 10 + 1);

		((LinearLayout) ll_ControlChildern.findViewWithTag(isSelectedItemIndex))
				.addView(rl_main);
	}

	/**
	 * Opens a dialog with one round button per site name, tagged with the site number i+1. The
	 * button for SelectedSiteNum is drawn white on dark; -1 or a number past the list highlights
	 * none. A tap relabels the selected row at once, starts the binding on a worker thread and
	 * closes the dialog.
	 */
	private void showSitesetting(int SelectedSiteNum) { // 显示智能场景选择面板
		int w = PafEntity.ViewCon.getScreenWidth(context, 0.9);
		int h_f = PafEntity.ViewCon.getScreenHeight(context, 0.45);

		int h = PafEntity.ViewCon.getScreenHeight(context, 0.35);

		RelativeLayout ll_main = new RelativeLayout(context);

		LinearLayout ll_contact = new LinearLayout(context);// 大布局
		LinearLayout ll_one = new LinearLayout(context);// 上部布局
		LinearLayout ll_two = new LinearLayout(context); // 下部布局
		// show() comes before setContentView because an AlertDialog installs its own layout when
		// first shown, and the custom view has to replace it afterwards.
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.show();
		alert.setContentView(ll_main);

		RelativeLayout.LayoutParams pa_main = new RelativeLayout.LayoutParams(
				w, h);
		RelativeLayout.LayoutParams pa_contact = new RelativeLayout.LayoutParams(
				w, h_f);

		LinearLayout.LayoutParams pa_1 = new LinearLayout.LayoutParams(w,
				(int) (h * 0.4));
		LinearLayout.LayoutParams pa_2 = new LinearLayout.LayoutParams(w,
				(int) (h * 0.6));
		LinearLayout.LayoutParams pa_11 = new LinearLayout.LayoutParams(
				(int) (h * 0.25), (int) (h * 0.25));
		LinearLayout.LayoutParams pa_21 = new LinearLayout.LayoutParams(
				(int) (h * 0.4), (int) (h * 0.4));

		alert.setContentView(ll_main);

		pa_11.leftMargin = 10;
		pa_21.leftMargin = 5;

		ll_contact.setLayoutParams(pa_contact);
		ll_one.setLayoutParams(pa_1);
		ll_two.setLayoutParams(pa_2);

		ll_contact.setOrientation(LinearLayout.VERTICAL);
		ll_one.setOrientation(LinearLayout.HORIZONTAL);
		ll_two.setOrientation(LinearLayout.HORIZONTAL);

		ll_contact.setGravity(Gravity.CENTER);
		ll_one.setGravity(Gravity.CENTER);
		ll_two.setGravity(Gravity.CENTER);

		ll_main.setBackgroundResource(R.drawable.smartbgbase_30white_1s_3c);

		for (int i = 0; i < SiteNames.size(); i++) {
			TextView tx_test = new TextView(context);
			tx_test.setText(SiteNames.get(i));
			tx_test.setGravity(Gravity.CENTER);
			if (i == SelectedSiteNum - 1) {
				tx_test.setTextColor(Color.WHITE);
				tx_test.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
			} else {
				tx_test.setTextColor(Color.BLACK);
				tx_test.setBackgroundResource(R.drawable.smarttextbggroup_31g_360c);
			}
			// The tag is passed as text to WriteBindSiteToModel and parsed back to the site
			// number.
			tx_test.setTag(i + 1);
			tx_test.setTextSize(11);
			// Sites 1 to 5 go on the top line and 6 to 8 on the bottom.
			if (i < 5) {
				tx_test.setLayoutParams(pa_11);
				ll_one.addView(tx_test);
			} else {
				tx_test.setLayoutParams(pa_21);
				ll_two.addView(tx_test);
			}

			tx_test.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label is updated here on the UI thread; the network and DB work goes to
					// a new thread because WriteBindSiteToModel pauses 500 ms between sends.
					resetStatus(isSelectedItemIndex, context
							.getString(R.string.smartSite)
							+ ((TextView) v).getText().toString());
					// The worker reads isSelectedItemIndex when it runs, so the row picked for
					// this dialog must still be selected at that time.
					final String siteTag = v.getTag().toString();
					new Thread(new Runnable() {
						@Override
						public void run() {
							WriteBindSiteToModel(siteTag);
						}
					}).start();
					alert.dismiss();
				}
			});
		}

		ll_contact.addView(ll_one);
		ll_contact.addView(ll_two);
		ll_main.addView(ll_contact);
	}

	/**
	 * Binds a row's device operation to another device's state. ControlCode is 'deviceID,state',
	 * and a state that is not an integer throws NumberFormatException. It sends clear, start join,
	 * the controlled-device code, this module's control code and stop join, pausing 500 ms after
	 * the start, device and control sends. The join is recorded locally only, and the caller's
	 * thread is held for about 1.5 s.
	 */
	public void WriteBindDevToModel(int tag, String ControlCode) {
		String ControlDevState = SelectorValue_Dev.get(tag); // 控制代码 M1 M2
		String BeControledDevID = ControlCode.split(",")[0];
		String BeControledState = ControlCode.split(",")[1];
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.mainModular.clearJOINed_info());
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.mainModular.getJOIN_Dev());
		sleep(500);
		ws.sendCusData(
				contact.contactId,
				contact.contactPassword,
				x7SmartProtocol.JoinDev.getBeControlCode(BeControledDevID,
						Integer.parseInt(BeControledState)));
		sleep(500);
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.JoinDev.getControlCode(ID, ControlDevState));
		sleep(500);
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.mainModular.StopJOIN_Dev());
		PafX7DB.SmartDB.SmartJoin.x7SmartJoin_add(ID, ControlDevState, x7SmartProtocol.JoinDev
				.getBeControlCode(BeControledDevID,
						Integer.parseInt(BeControledState)));
	}

	/**
	 * Binds the selected row's site operation (p1, m1 or m2) to the site number in ControlCode,
	 * such as '3'. It sends the site join and, 500 ms later, this module's control code, then
	 * records the join locally and on the server. Rereading data_Controls makes the next click on
	 * the row highlight this site.
	 */
	public void WriteBindSiteToModel(String ControlCode) {
		String ControlSiteState = SelectorValue_Site.get(isSelectedItemIndex); // 场景控制代码
																				// p1
																				// m1
																				// m2
		int SiteNum = Integer.parseInt(ControlCode);
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.mainModular.getJOIN_Site(SiteNum));
		sleep(500);
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.JoinDev.getControlCode(ID, ControlSiteState));
		PafX7DB.SmartDB.SmartJoin.x7SmartJoin_add(ID, ControlSiteState,
				x7SmartProtocol.mainModular.getJOIN_Site(SiteNum));
		PafX7DB.SmartDB_NET.SmartJoin.x7SmartJoin_add(ID, ControlSiteState,
				x7SmartProtocol.mainModular.getJOIN_Site(SiteNum));// 同步到服务器
		data_Controls = PafX7DB.SmartDB.SmartJoin
				.x7SmartJoin_getBySmartID(ID);
	}

	/**
	 * Turns a stored Code into a label. 'nu' stays 'nu'. Otherwise the SmartID is the text before
	 * ',', taken after '=' when the code contains 'IPC'. The number between 'Y' and '#' picks
	 * Data_Sites entry i-1. Only the SmartID the code treats as a site, 999999999, yields a label;
	 * for '999999999,Y2#' that is the site label plus the name of the second Data_Sites entry. Any
	 * other ID, or a missing entry, returns empty.
	 */
	private String ConvertCodeString(String Code) {

		String Result = "";
		if (Code.equals("nu")) {
			Result = "nu";
		} else {
			String SmartID = "";
			if (Code.contains("IPC")) {
				SmartID = Code.substring(Code.indexOf("=") + 1,
						Code.indexOf(","));
			} else {
				SmartID = Code.substring(0, Code.indexOf(","));
			}
			String ControlCode = Code.split(",")[1];
			Result = "";
			int i = Integer.parseInt(ControlCode.substring(
					ControlCode.indexOf("Y") + 1, ControlCode.indexOf("#")));
			if (SmartID.equals("999999999")) {
				try {
					Result = context.getString(R.string.smartSite)
							+ Data_Sites.getJSONObject(i - 1).getString("Name");
				} catch (Exception e) {
				}
			}
		}
		return Result;

	}

	private void getAllControlData() {
	}

	/**
	 * Builds a JoinList for each stored join, adds its layout to ll_Switchs and keeps it in
	 * Data_JoinLists, so both fields must hold objects when this runs. The first failing entry
	 * ends the loop silently.
	 */
	private void BindData() {

		try {
			for (int i = 0; i < data_Controls.length(); i++) {
				JSONObject temp = data_Controls.getJSONObject(i);
				JoinList li = new JoinList(temp.getString("Operate"),
						temp.getString("Code"));
				li.getAControlLayout(ll_Switchs);
				Data_JoinLists.add(li);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows one stored join as an editable line, 'when Name [trigger]' followed by 'execute
	 * [target]'. It keeps its own selector lists, the chosen trigger index, whether a device or a
	 * site is being bound, and the pending target. A tap on the target opens a dialog whose Save
	 * button posts to a Handler that writes the binding to the module.
	 */
	public class JoinList {
		int SiteOrDev = 0; // 0 设备 1 场景 -1 空
		ArrayList<String> SelectorText = new ArrayList<>();
		ArrayList<String> SelectorValue_Dev = new ArrayList<>();
		ArrayList<String> SelectorValue_Site = new ArrayList<>();

		String Operation = "nu"; // 联动代码
		String ControlCode = "nu"; // 被控制代码 ，与选择联动代码关联
		/**
		 * Index into the three selector lists; set when the trigger text is first drawn and
		 * changed by each tap on it.
		 */
		int SelectorSelectedIndex = 0;
		/**
		 * True while the device tab is chosen; the Save handler uses it to choose between
		 * WriteBindDevToModel and WriteBindSiteToModel.
		 */
		Boolean isBindDev = true;

		/**
		 * Serves both modes. For a device it packs two-character switch fields, where 00 is pass,
		 * 10 is on and 11 is off, matching the button labels. For a site it is the 1-based site
		 * number, and 0 means no site has been chosen.
		 */
		int BeControledState = 0;
		String BeControledDevID = new String();
		int BeControledSite = 0;
		/**
		 * The two parts of the pending target text; the Save handler clears them.
		 */
		String selectDevName = new String();
		String selectDevOpt = new String();

		/**
		 * The kind is derived from the code, and then the selector lists are filled to match this
		 * module.
		 */
		public JoinList(String argoperate, String argControlCode) {
			super();
			this.SiteOrDev = getTypeByCode(argControlCode);
			this.Operation = argoperate;
			this.ControlCode = argControlCode;
			initializeData();
		}

		/**
		 * Makes the same choice as the outer lists: two entries when the outer ID's getID(ID, 1)
		 * is 4, one otherwise.
		 */
		public void initializeData() {
			if (smartProducts.getID(ID, 1) == 4) { // 是否绑定窗帘
				SelectorText.add(context.getString(R.string.smartRF_split));
				SelectorText.add(context.getString(R.string.smartRF_merge));
				SelectorValue_Dev.add("M1"); // 注意观察该 Dev和Site使用了不同的关键字作为触发关键字
				SelectorValue_Dev.add("M2");
				SelectorValue_Site.add("m1");
				SelectorValue_Site.add("m2");
			} else {
				SelectorText.add(context.getString(R.string.smartRF_trig));
				SelectorValue_Dev.add("P1");
				SelectorValue_Site.add("p1");
			}

		}

		/**
		 * Returns -1 for 'nu', 1 when the text between the first '=' and the first ',' is
		 * 999999999, and 0 otherwise; for 'uid=123456789,Y2#' that text is 123456789, so the
		 * result is 0. A code with no ',' throws StringIndexOutOfBoundsException.
		 */
		public int getTypeByCode(String Code) {
			// 0 设备 1 场景 -1 空
			return Code.equals("nu") ? -1 : Code
					.substring(Code.indexOf("=") + 1, Code.indexOf(",")) // 例如：uid=123456789,Y2#
					.equals("999999999") ? 1 : 0;
		}

		/**
		 * Adds a framed block to argparent. The first line holds the 'when' text and the trigger
		 * chooser, and the second holds 'execute' and the target link. The containers' tags
		 * include SwitchNum, so blocks of the same module share tags.
		 */
		public void getAControlLayout(LinearLayout argparent) {

			LinearLayout.LayoutParams pa_lay = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams pa_tx_info = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout ll_control = new LinearLayout(context);
			LinearLayout ll_one = new LinearLayout(context);
			LinearLayout ll_two = new LinearLayout(context);

			ll_control.setTag("ll_control" + SwitchNum);
			ll_one.setTag("ll_one" + SwitchNum);
			ll_two.setTag("ll_two" + SwitchNum);
			ll_control.setLayoutParams(pa_lay);
			// Margins are set after ll_control takes pa_lay, but all three containers share this
			// one object, so all of them get the 5 px margins.
			pa_lay.setMargins(5, 5, 5, 5);
			ll_one.setLayoutParams(pa_lay);
			ll_two.setLayoutParams(pa_lay);
			ll_control.setOrientation(LinearLayout.VERTICAL);
			ll_one.setOrientation(LinearLayout.HORIZONTAL);
			ll_two.setOrientation(LinearLayout.HORIZONTAL);

			ll_control.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);

			TextView tx_one = new TextView(context);
			TextView tx_three = new TextView(context);
			TextView tx_four = new TextView(context);

			tx_one.setLayoutParams(pa_tx_info);
			tx_three.setLayoutParams(pa_tx_info);

			tx_one.setText("当" + Name);
			tx_three.setText("执行");
			tx_one.setTextColor(Color.WHITE);
			tx_three.setTextColor(Color.WHITE);
			tx_four.setTextColor(Color.WHITE);
			tx_one.setTextSize(16);
			tx_three.setTextSize(16);
			tx_four.setTextSize(16);

			ll_one.addView(tx_one);
			addOpenOrClose(ll_one, Operation);

			ll_two.addView(tx_three);
			// For a device code, ConvertCodeString also loads the stored number into
			// BeControledState, so dialog edits start from the saved switch states.
			addDevOrSite(ll_two, ConvertCodeString(ControlCode));

			ll_control.addView(ll_one);
			ll_control.addView(ll_two);
			argparent.addView(ll_control);

		}

		/**
		 * Shows the chosen trigger text and cycles it on tap. The start index is argoperate's
		 * position in the device or the site value list, chosen by SiteOrDev, or 0 for 'nu'. Each
		 * tap moves to the next entry and wraps, so with two entries it goes 0, 1, 0. The index is
		 * kept as text in the view tag and in SelectorSelectedIndex.
		 */
		private void addOpenOrClose(LinearLayout argparent, String argoperate) { // 开关选择面板
			if (argoperate.contains("#")) {
				argoperate = argoperate.substring(0, argoperate.length());
			}
			LinearLayout.LayoutParams pa_choose = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout choose = new LinearLayout(context);
			TextView tx_selected = new TextView(context);
			LinearLayout items = new LinearLayout(context);

			choose.setOrientation(LinearLayout.VERTICAL);
			items.setOrientation(LinearLayout.VERTICAL);

			tx_selected.setLayoutParams(pa_choose);
			items.setLayoutParams(pa_choose);
			items.setTag("ll_items");
			int index = 0;
			if (!argoperate.equals("nu")) {
				if (SiteOrDev == 0) {
					index = SelectorValue_Dev.indexOf(argoperate);
				} else {
					index = SelectorValue_Site.indexOf(argoperate);
				}
			}
			SelectorSelectedIndex = index;
			tx_selected.setText(SelectorText.get(index));
			tx_selected.setTag(index + "");
			tx_selected.setWidth((int) (PafEntity.ViewCon
					.getScreenWidth(context) * 0.2));
			tx_selected.setGravity(Gravity.CENTER);
			tx_selected.setTextColor(Color.WHITE);
			tx_selected.setTextSize(16);
			tx_selected
					.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
			choose.addView(tx_selected);

			tx_selected.setOnClickListener(new OnClickListener() { // 开和关号面板
				@Override
				public void onClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					tag++;
					if (tag >= SelectorText.size()) {
						tag = 0;
					}
					tx_selected.setText(SelectorText.get(tag));
					tx_selected.setTag(tag + "");
					SelectorSelectedIndex = tag;
				}
			});

			argparent.addView(choose);

		}

		/**
		 * 一行中右边的命令
		 */
		private void addDevOrSite(LinearLayout argparent, String DevInfo) {
			// The target link is half the screen wide and underlined; 'nu' shows the 'choose'
			// string. A tap creates a new tx_alertresult before the dialog is built, because the
			// dialog's summary writes into that field.
			LinearLayout ll_DevOrSite = new LinearLayout(context);
			LinearLayout.LayoutParams pa_Site = new LinearLayout.LayoutParams(
					(int) (PafEntity.ViewCon.getScreenWidth(context) * 0.5),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ll_DevOrSite.setLayoutParams(pa_Site);
			ll_DevOrSite.setOrientation(LinearLayout.VERTICAL);

			TextView tx_header = new TextView(context);
			tx_header
					.setText(DevInfo.equals("nu") ? context
							.getString(R.string.smartalarm_choose) : DevInfo);
			tx_header.setTextColor(Color.WHITE);
			tx_header.setTextSize(14);
			tx_header.setGravity(Gravity.CENTER);
			TextPaint tp = tx_header.getPaint();
			tp.setUnderlineText(true);

			tx_header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tx_alertresult = new TextView(context);
					showDevOrSite((TextView) v);
				}
			});

			ll_DevOrSite.addView(tx_header);

			argparent.addView(ll_DevOrSite);
		}

		private void showDevOrSite(final TextView tx_header) { // 判断显示三种面板(初始面板:选择模块或场景， 智能module列表，智能场景列表)
			// The dialog is shown, then given its view, and then resized to 80% by 60% of the
			// screen at 0.7 opacity; the attributes are set after show so they apply to the
			// created window.
			final AlertDialog alert = new AlertDialog.Builder(context)
					.create();

			alert.show();
			alert.setContentView(getAAlertView(alert, tx_header));
			WindowManager.LayoutParams pa_win = alert.getWindow()
					.getAttributes();
			pa_win.width = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.8);
			pa_win.height = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.6);
			pa_win.alpha = 0.7f;
			alert.getWindow().setAttributes(pa_win);
		}

		private View getAAlertView(AlertDialog alt, final TextView tx_header) { //alt是当前的对话框
			// The Handler is bound to the thread that builds the dialog, a click handler's thread.
			// On message 0 it copies the pending text to the link, clears it, closes the dialog,
			// and then runs the write on that same thread, pauses included.
			Handler temphd = new Handler(new Callback() { //Handler -> Message -> MessageQueue -> Looper

				@Override
				public boolean handleMessage(Message msg) { //接收处理消息的回调方法
					tx_header.setText(selectDevName + selectDevOpt); //修改显示在对话框上的文字
					selectDevName = "";
					selectDevOpt = "";
					alt.dismiss(); //关闭对话框
					if (isBindDev) { //isBinDev -> 关联设备
						WriteBindDevToModel(); //写入关联设备
					} else {
						WriteBindSiteToModel(); //写入关联场景
					}
					return false;
				}
			});
			RelativeLayout.LayoutParams pa_main = new RelativeLayout.LayoutParams(
					(int) (PafEntity.ViewCon.getScreenWidth(context) * 0.8),
					(int) (PafEntity.ViewCon.getScreenHeight(context) * 0.6)); //设定大布局的长宽
			RelativeLayout rl_main = new RelativeLayout(context);
			rl_main.setLayoutParams(pa_main);
			rl_main.setBackgroundColor(Color.GRAY);
			// Order matters: addAlertOne adds the tabs and the device list, and showOKCancel then
			// reads tx_alertresult and adds the summary and buttons.
			addAlertOne(rl_main);
			showOKCancel(rl_main, alt, temphd);

			return rl_main;

		}

		/**
		 * Adds a device tab, selected at first, and a site tab across the top. Each tab sets
		 * isBindDev, swaps the two styles and replaces the list below. The site tab also sets
		 * BeControledState to 0, so packed device fields are never read as a site number. The
		 * device list is shown first.
		 */
		private void addAlertOne(final RelativeLayout ll_main) {
			RelativeLayout.LayoutParams pa_one = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT); //充满父窗体，设置高度还由内容决定
			final RelativeLayout rl_main = ll_main;
			pa_one.alignWithParent = true;
			pa_one.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 加入规则 高于，位于父RelativeLayout中的上部布局。
			pa_one.topMargin = 0;
			pa_one.leftMargin = 0;
			LinearLayout ll_one = new LinearLayout(context);
			ll_one.setLayoutParams(pa_one);
			ll_main.addView(ll_one);
			ll_one.setLayoutParams(pa_one);
			ll_one.setOrientation(LinearLayout.HORIZONTAL);

			TextView tx_One1 = new TextView(context);
			tx_One1.setText(R.string.smartalarm_1); //智能设备
			tx_One1.setTextColor(Color.BLACK); //设置字体颜色
			tx_One1.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.4)); //设置大小
			tx_One1.setGravity(Gravity.CENTER);
			tx_One1.setTextSize(18);
			tx_One1.setBackgroundResource(R.drawable.smartbgbase_ffwhite_1s_0c);

			TextView tx_One2 = new TextView(context);
			tx_One2.setText(R.string.smartalarm_2); //智能场景
			tx_One2.setTextColor(Color.WHITE); //设置字体颜色
			tx_One2.setGravity(Gravity.CENTER);
			tx_One2.setTextSize(18);
			tx_One2.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.4));
			tx_One2.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);

			tx_One1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isBindDev = true;
					tx_One1.setBackgroundResource(R.drawable.smartbgbase_ffwhite_1s_0c);
					tx_One1.setTextColor(Color.BLACK);
					tx_One2.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
					tx_One2.setTextColor(Color.WHITE);
					showDevsetting(rl_main);

				}
			});

			tx_One2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isBindDev = false;
					BeControledState = 0;
					tx_One1.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
					tx_One1.setTextColor(Color.WHITE);
					tx_One2.setBackgroundResource(R.drawable.smartbgbase_ffwhite_1s_0c);
					tx_One2.setTextColor(Color.BLACK);
					showSitesetting(rl_main);

				}
			});

			ll_one.addView(tx_One1);
			ll_one.addView(tx_One2);
			showDevsetting(ll_main);
		}

		/**
		 * Replaces any view tagged 'll_ProsOrSites' with a scrollable column of product names, 35%
		 * of screen height and 5% below the top. A tap on a name makes that product the pending
		 * device, sets a fixed option text, and shows or hides its switch buttons.
		 */
		private void showDevsetting(RelativeLayout ll_main) {

			try {
				ll_main.removeView(ll_main.findViewWithTag("ll_ProsOrSites"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			RelativeLayout.LayoutParams pa_two = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, (int) (PafEntity.ViewCon
							.getScreenHeight(context) * 0.35)); //设定下面那块的布局
			pa_two.alignWithParent = true;
			pa_two.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pa_two.topMargin = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.05); //设定上下沿间距
			pa_two.leftMargin = 0; //设定左右沿间距
			LinearLayout ll_ProsOrSites = new LinearLayout(context);
			ll_ProsOrSites.setLayoutParams(pa_two);
			ll_ProsOrSites.setTag("ll_ProsOrSites");
			ll_ProsOrSites.setOrientation(LinearLayout.VERTICAL);
			ll_main.addView(ll_ProsOrSites);

			LinearLayout.LayoutParams pa_sc = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT); //充满父容器
			FrameLayout.LayoutParams pa_ll = new FrameLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);

			ScrollView sc = new ScrollView(context);
			sc.setLayoutParams(pa_sc);
			sc.setFillViewport(true);
			ll_ProsOrSites.addView(sc); //ScrollView只能有一个子视图

			LinearLayout ll_Pros = new LinearLayout(context);
			ll_Pros.setOrientation(LinearLayout.VERTICAL);
			ll_Pros.setLayoutParams(pa_ll);
			sc.addView(ll_Pros);

			try {
				for (int i = 0; i < Data_Pros.length(); i++) {
					JSONObject obj = Data_Pros.getJSONObject(i);

					LinearLayout ll_Switch = new LinearLayout(context);
					LinearLayout.LayoutParams pa_sw = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ll_Switch.setLayoutParams(pa_sw);
					ll_Switch.setOrientation(LinearLayout.VERTICAL); //根据不同SmartID显示不同的控制板

					TextView tx_test = new TextView(context); //控制按钮的显示部分
					tx_test.setText(obj.getString("SmartName"));
					tx_test.setTag(obj.getString("SmartID"));
					tx_test.setTextColor(Color.WHITE);
					tx_test.setGravity(Gravity.CENTER);
					tx_test.setWidth((int) (PafEntity.ViewCon
							.getScreenWidth(context) * 0.2));
					tx_test.setHeight((int) (PafEntity.ViewCon
							.getScreenHeight(context) * 0.05));
					tx_test.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
					tx_test.setTextSize(14);

					tx_test.setOnClickListener(new OnClickListener() { //第二级点击，显示某个module的全部控制按钮

						@Override
						public void onClick(View v) {
							selectDevName = ((TextView) v).getText()
									.toString();
							selectDevOpt = "关闭";
							BeControledDevID = v.getTag().toString();
							showSwitch(ll_Switch, v.getTag().toString());
						}
					});

					ll_Switch.addView(tx_test);
					ll_Pros.addView(ll_Switch);
				}
			} catch (Exception e) {
			}

		}

		/**
		 * The row tag argID plus '_ll_swbts' lets a second tap on the same product find and remove
		 * the row instead of adding another. Removing it leaves BeControledState unchanged. An ID
		 * such as '73...' gives three buttons.
		 */
		private void showSwitch(LinearLayout ll_sw, String argID) {

			if (ll_sw.findViewWithTag(argID + "_ll_swbts") != null) {
				ll_sw.removeView(ll_sw.findViewWithTag(argID + "_ll_swbts"));
			} else {
				int Switch = 1;
				// Only when the selected product's SmartID starts with 7, the switch count comes
				// from its second character, which must be a digit.
				// Otherwise there is one button.
				if (argID.startsWith("7")) {

					Switch = Integer.parseInt(argID.charAt(1) + "");
				}

				LinearLayout ll_swbts = new LinearLayout(context);
				LinearLayout.LayoutParams pa_bt = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				ll_swbts.setLayoutParams(pa_bt);
				ll_swbts.setOrientation(LinearLayout.HORIZONTAL);
				ll_swbts.setGravity(Gravity.CENTER_HORIZONTAL);
				ll_swbts.setTag(argID + "_ll_swbts");

				for (int i = 0; i < Switch; i++) {
					ll_swbts.addView(getASwitchBt(i, argID));
				}

				ll_sw.addView(ll_swbts);

			}

		}

		/**
		 * Makes a square button 15% of screen width that cycles pass, on, off, pass. Its tag
		 * 'index_state' holds the button index and its current two-character state. IDs starting
		 * with '7' edit one field of the packed BeControledState and spell every field into
		 * selectDevOpt. Other IDs use fixed values: 2 for on, 3 for off and 0 for pass. Each tap
		 * ends by refreshing the summary.
		 */
		private TextView getASwitchBt(int tag, final String ID) {
			TextView tx_switch = new TextView(context);
			tx_switch.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.15));
			tx_switch.setHeight((int) (PafEntity.ViewCon
					.getScreenWidth(context) * 0.15));
			tx_switch
					.setBackgroundResource(R.drawable.smarttextbggroup_80b_360c);
			tx_switch.setTextColor(Color.WHITE);
			tx_switch.setGravity(Gravity.CENTER);
			tx_switch.setText(R.string.smartlinelight_pass);
			tx_switch.setTag(tag + "_00");

			tx_switch.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final TextView tv = (TextView) v;
					final String state = tv.getTag().toString().split("_")[1];
					int tag = Integer.parseInt(tv.getTag().toString()
							.split("_")[0]);
					// From 00 to 10: the button now shows on; for a non-7 ID BeControledState
					// becomes 2.
					if (state.equals("00")) {
						tv.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
						tv.setText(R.string.smartRF_on);
						tv.setTag(tag + "_10");
						if (ID.startsWith("7")) {
							// getID(ID, 1) times two and the packed state go to convertInt2Byte,
							// and the entry at this button's index is then replaced, so button 1
							// changes the second entry.
							int bytenum = smartProducts.getID(ID, 1) * 2;
							ArrayList<String> temparr = PafStringTool
									.convertInt2Byte(BeControledState, bytenum,
											2);
							temparr.set(tag, "10");
							selectDevOpt = "";
							for (String str : temparr) {
								selectDevOpt = selectDevOpt
										+ (str.equals("00") ? context
												.getString(R.string.smartlinelight_pass)
												: (str.equals("10") ? context
														.getString(R.string.smartRF_on)
														: context
																.getString(R.string.smartRF_off)));
							}
							selectDevOpt = selectDevOpt.substring(0,
									selectDevOpt.length());
							BeControledState = PafStringTool
									.convertByte2Int(temparr);
						} else {
							BeControledState = 2;
							selectDevOpt = context
									.getString(R.string.smartRF_on);
						}

					} else if (state.equals("10")) {
						// From 10 to 11: the button shows off, and for a non-7 ID the state is 3.
						tv.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
						tv.setText(R.string.smartRF_off);
						tv.setTag(tag + "_11");
						if (ID.startsWith("7")) {
							int bytenum = smartProducts.getID(ID, 1) * 2;
							ArrayList<String> temparr = PafStringTool
									.convertInt2Byte(BeControledState, bytenum,
											2);
							temparr.set(tag, "11");
							BeControledState = PafStringTool
									.convertByte2Int(temparr);
							selectDevOpt = "";
							for (String str : temparr) {
								selectDevOpt = selectDevOpt
										+ (str.equals("00") ? context
												.getString(R.string.smartlinelight_pass)
												: (str.equals("10") ? context
														.getString(R.string.smartRF_on)
														: context
																.getString(R.string.smartRF_off)));
							}
							selectDevOpt = selectDevOpt.substring(0,
									selectDevOpt.length());
						} else {
							BeControledState = 3;
							selectDevOpt = context
									.getString(R.string.smartRF_off);
						}
					} else if (state.equals("11")) {
						// From 11 back to 00: the button shows pass, and for a non-7 ID the state
						// is 0.
						tv.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
						tv.setText(R.string.smartlinelight_pass);
						tv.setTag(tag + "_00");
						if (ID.startsWith("7")) {
							int bytenum = smartProducts.getID(ID, 1) * 2;
							ArrayList<String> temparr = PafStringTool
									.convertInt2Byte(BeControledState, bytenum,
											2);
							temparr.set(tag, "00");
							BeControledState = PafStringTool
									.convertByte2Int(temparr);
							selectDevOpt = "";
							for (String str : temparr) {
								selectDevOpt = selectDevOpt
										+ (str.equals("00") ? context
												.getString(R.string.smartlinelight_pass)
												: (str.equals("10") ? context
														.getString(R.string.smartRF_on)
														: context
																.getString(R.string.smartRF_off)));
							}
							selectDevOpt = selectDevOpt.substring(0,
									selectDevOpt.length());
						} else {
							BeControledState = 0;
							selectDevOpt = context
									.getString(R.string.smartlinelight_pass);
						}
					}
					updshoinfo();
				}
			});

			return tx_switch;

		}

		/**
		 * Replaces the lower list with site buttons from Data_Sites, four on the top line and the
		 * rest below. A tap clears every highlight, highlights the tapped button and makes its
		 * site the pending target.
		 */
		private void showSitesetting(final RelativeLayout ll_main) { // 显示下面的智能场景模块
			try {
				ll_main.removeView(ll_main.findViewWithTag("ll_ProsOrSites"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			RelativeLayout.LayoutParams pa_two = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, (int) (PafEntity.ViewCon
							.getScreenHeight(context) * 0.4)); // 该部分高度为屏幕高度的0.4
			pa_two.alignWithParent = true;
			pa_two.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pa_two.topMargin = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.05);
			pa_two.bottomMargin = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.05);
			pa_two.leftMargin = 0;
			LinearLayout ll_ProsOrSites = new LinearLayout(context);
			ll_ProsOrSites.setLayoutParams(pa_two);
			ll_ProsOrSites.setTag("ll_ProsOrSites");
			ll_ProsOrSites.setOrientation(LinearLayout.VERTICAL);
			ll_main.addView(ll_ProsOrSites);

			LinearLayout.LayoutParams pa_sc = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout ll_one = new LinearLayout(context);
			LinearLayout ll_two = new LinearLayout(context);

			ll_one.setLayoutParams(pa_sc);
			ll_two.setLayoutParams(pa_sc);
			ll_one.setOrientation(LinearLayout.HORIZONTAL);
			ll_two.setOrientation(LinearLayout.HORIZONTAL);

			ll_one.setGravity(Gravity.CENTER);
			ll_two.setGravity(Gravity.CENTER);

			ll_ProsOrSites.addView(ll_one);
			ll_ProsOrSites.addView(ll_two);
			ll_ProsOrSites.setGravity(Gravity.CENTER);
			try {
				for (int i = 0; i < Data_Sites.length(); i++) {

					final TextView tx_test = new TextView(context);
					tx_test.setText(Data_Sites.getJSONObject(i).getString(
							"Name"));
					tx_test.setWidth((int) (PafEntity.ViewCon
							.getScreenWidth(context) * 0.15));
					tx_test.setHeight((int) (PafEntity.ViewCon
							.getScreenWidth(context) * 0.15));
					tx_test.setGravity(Gravity.CENTER);

					tx_test.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
					tx_test.setTextColor(Color.WHITE);
					// The tag comes from the SiteID's third '_' part, not from the loop position,
					// so a SiteID ending '_5' gives 5.
					tx_test.setTag(Integer.parseInt(Data_Sites.getJSONObject(i)
							.getString("SiteID").split("_")[2]));
					tx_test.setTextSize(14);
					if (i < 4) {
						ll_one.addView(tx_test);
					} else {
						ll_two.addView(tx_test);
					}
					// Final copies let the listener reach both lines to clear the previous
					// highlight.
					final LinearLayout l_1 = ll_one;
					final LinearLayout l_2 = ll_two;
					tx_test.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TextView tv = (TextView) v;
							// 先把所有场景按钮恢复为未选中状态
							for (int i = 0; i < l_1.getChildCount(); i++) {
								((TextView) l_1.getChildAt(i)).setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
								((TextView) l_1.getChildAt(i)).setTextColor(Color.WHITE);
							}
							for (int i = 0; i < l_2.getChildCount(); i++) {
								((TextView) l_2.getChildAt(i)).setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
								((TextView) l_2.getChildAt(i)).setTextColor(Color.WHITE);
							}
							tv.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
							tv.setTextColor(Color.BLACK);
							selectDevName = context
									.getString(R.string.smartSite);
							selectDevOpt = tv.getText().toString();
							// The tag is the 1-based site number from the SiteID, which
							// WriteBindSiteToModel passes to getJOIN_Site.
							BeControledState = Integer.parseInt(tv.getTag()
									.toString());
							updshoinfo();
						}
					});
				}
			} catch (Exception e) {
			}

		}

		private void showOKCancel(RelativeLayout ll_Main,
				final AlertDialog alt, final Handler mhandler) { // 给选择的部分添加OK和CANCEL的面板
			// Save only posts message 0 to the Handler, which does the writing. Cancel only closes
			// the dialog and leaves the pending selections in the JoinList. The summary line sits
			// 45% of screen height from the top, and the buttons sit at the bottom.
			RelativeLayout.LayoutParams pa_three = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams pa_four = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams pa_Tx = new LinearLayout.LayoutParams(
					(int) (PafEntity.ViewCon.getScreenWidth(context) * 0.3),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pa_three.alignWithParent = true;
			pa_three.bottomMargin = 0;
			pa_three.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pa_three.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 设置为底端对齐
			pa_four.alignWithParent = true;
			pa_four.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pa_four.addRule(RelativeLayout.ALIGN_PARENT_TOP); // 设置为顶端对齐
			pa_four.topMargin = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.45);

			LinearLayout ll_Result = new LinearLayout(context);
			ll_Result.setOrientation(LinearLayout.HORIZONTAL);
			ll_Result.setLayoutParams(pa_four);
			ll_Result.setGravity(Gravity.CENTER);
			// tx_alertresult must already exist; the target link's tap handler creates it before
			// the dialog is built.
			updshoinfo(); // 更新信息
			tx_alertresult.setTextColor(Color.BLACK);
			ll_Result.addView(tx_alertresult);

			LinearLayout ll_OkCancel = new LinearLayout(context);
			ll_OkCancel.setOrientation(LinearLayout.HORIZONTAL);
			ll_OkCancel.setLayoutParams(pa_three);

			TextView tx_Three1 = new TextView(context);
			TextView tx_Three2 = new TextView(context);

			tx_Three1.setBackgroundResource(R.drawable.smarttextbggroup_80b_360c);
			tx_Three2.setBackgroundResource(R.drawable.smarttextbggroup_80b_360c);

			tx_Three1.setGravity(Gravity.CENTER);
			tx_Three2.setGravity(Gravity.CENTER);

			tx_Three1.setLayoutParams(pa_Tx);
			tx_Three2.setLayoutParams(pa_Tx);

			tx_Three1.setTextColor(Color.WHITE);
			tx_Three2.setTextColor(Color.WHITE);

			tx_Three1.setText(R.string.save);
			tx_Three2.setText(R.string.cancel);

			tx_Three1.setTextSize(16);
			tx_Three2.setTextSize(16);

			tx_Three1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mhandler.sendEmptyMessage(0);
				}
			});

			tx_Three2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alt.dismiss();
				}
			});

			ll_OkCancel.addView(tx_Three1);
			ll_OkCancel.addView(tx_Three2);
			ll_Main.addView(ll_OkCancel);
			ll_Main.addView(ll_Result);

		}

		/**
		 * The summary is the 'when' text, Name, the trigger text, the command text, and then the
		 * pending target name and option; after a site is picked it ends with the site label and
		 * that site's name.
		 */
		private void updshoinfo() {
			tx_alertresult.setText(context.getString(R.string.smart_when)
					+ Name + SelectorText.get(SelectorSelectedIndex)
					+ context.getString(R.string.smart_command) + selectDevName
					+ selectDevOpt);
		}

		/**
		 * Follows the same send order and 500 ms pauses as the outer device method. Here the
		 * trigger comes from SelectorSelectedIndex and the target from BeControledDevID and the
		 * packed BeControledState. The join is saved locally only.
		 */
		public void WriteBindDevToModel() {
			String ControlDevState = SelectorValue_Dev
					.get(SelectorSelectedIndex); // 控制代码 M1 M2
			PAF1001WS4Phone ws = new PAF1001WS4Phone();
			ws.sendCusData(contact.contactId, contact.contactPassword,
					x7SmartProtocol.mainModular.clearJOINed_info());
			ws.sendCusData(contact.contactId, contact.contactPassword,
					x7SmartProtocol.mainModular.getJOIN_Dev());
			sleep(500);
			ws.sendCusData(
					contact.contactId,
					contact.contactPassword,
					x7SmartProtocol.JoinDev.getBeControlCode(BeControledDevID,
							BeControledState));
			sleep(500);
			ws.sendCusData(contact.contactId, contact.contactPassword,
					x7SmartProtocol.JoinDev.getControlCode(ID, ControlDevState));
			sleep(500);
			ws.sendCusData(contact.contactId, contact.contactPassword,
					x7SmartProtocol.mainModular.StopJOIN_Dev());
			PafX7DB.SmartDB.SmartJoin.x7SmartJoin_add(ID, ControlDevState, x7SmartProtocol.JoinDev
					.getBeControlCode(BeControledDevID, BeControledState));

		}

		/**
		 * Does nothing while BeControledState is 0, that is, when no site has been tapped since
		 * the site tab opened. Otherwise it sends the site join and, 500 ms later, this module's
		 * control code, then saves the join locally and on the server. Unlike the outer version it
		 * does not reread data_Controls.
		 */
		public void WriteBindSiteToModel() {
			String ControlSiteState = SelectorValue_Site
					.get(SelectorSelectedIndex); // 场景控制代码 p1 m1 m2
			if (BeControledState != 0) {
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				ws.sendCusData(contact.contactId, contact.contactPassword,
						x7SmartProtocol.mainModular
								.getJOIN_Site(BeControledState));
				sleep(500);
				ws.sendCusData(contact.contactId, contact.contactPassword,
						x7SmartProtocol.JoinDev.getControlCode(ID,
								ControlSiteState));
				PafX7DB.SmartDB.SmartJoin.x7SmartJoin_add(ID, ControlSiteState,
						x7SmartProtocol.mainModular
								.getJOIN_Site(BeControledState));
				PafX7DB.SmartDB_NET.SmartJoin.x7SmartJoin_add(
						ID,
						ControlSiteState,
						x7SmartProtocol.mainModular
								.getJOIN_Site(BeControledState)); // 同步到服务器
			}
		}

		/**
		 * Works like the outer version, but site names come from SiteNames and device codes also
		 * produce text. The stored number goes into BeControledState, the product's SmartName is
		 * looked up in Data_Pros, and each two-character field from convertInt2Byte adds a pass,
		 * on or off word and a '|'. With no matching product the result stays empty.
		 */
		private String ConvertCodeString(String Code) {

			String Result = "";
			if (Code.equals("nu")) {
				Result = "nu";
			} else {
				String SmartID = "";
				if (Code.contains("IPC")) {
					SmartID = Code.substring(Code.indexOf("=") + 1,
							Code.indexOf(","));
				} else {
					SmartID = Code.substring(0, Code.indexOf(","));
				}
				String ControlCode = Code.split(",")[1];
				Result = "";
				int i = Integer.parseInt(ControlCode.substring(
						ControlCode.indexOf("Y") + 1,
						ControlCode.indexOf("#")));
				if (SmartID.equals("999999999")) { // 智能场景
					try {
						Result = context.getString(R.string.smartSite)
								+ SiteNames.get(i - 1);
					} catch (Exception e) {
					}
				} else {
					int j = 0;
					try {
						// Set before the lookup, so the dialog's switch edits start from the
						// stored state even when no product matches.
						BeControledState = i;
						for (j = 0; j < Data_Pros.length(); j++) {
							String tempstr = Data_Pros.getJSONObject(j)
									.getString("SmartID");
							if (tempstr.equals(SmartID)) {
								Result = Data_Pros.getJSONObject(j).getString(
										"SmartName");

								// Only IDs starting with 7 take their width from getID(SmartID,
								// 1); other devices use 1.
								int bytenum = 1;
								if (SmartID.startsWith("7")) {
									bytenum = smartProducts.getID(SmartID, 1);
								}

								ArrayList<String> temparr = PafStringTool
										.convertInt2Byte(BeControledState, 2,
												bytenum);
								// Each field appends a word and "|" to the product name, and the
								// trailing "|" is cut off below. For fields "10" and "00" the
								// result is the name, the on word, "|", then the pass word.
								for (String str : temparr) {
									Result = Result
											+ (str.equals("00") ? context
													.getString(R.string.smartSite_pass)
													+ "|"
													: (str.equals("10") ? context
															.getString(R.string.smartSite_on)
															+ "|"
															: context
																	.getString(R.string.smartSite_off)
																	+ "|"));
								}
								Result = Result.substring(0, Result.length() - 1);

								break;

							}
						}
					} catch (Exception e) {
					}
				}
			}
			return Result;

		}

	}

	/**
	 * This module offers no site layout: only a toast is shown, and parent is left unchanged.
	 */
	@Override
	public void showSiteChildrenLay(RelativeLayout parent, String selectedSite) {
		Toast.makeText(context, R.string.smartalarm_unsupportsite,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Holds the calling thread for the given milliseconds; an interrupt ends the pause early and
	 * only prints the stack trace.
	 */
	@Override
	public void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
