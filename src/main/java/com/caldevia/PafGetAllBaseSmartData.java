/*
 * Syncs contacts and device data in the background when constructed. The constructor creates a
 * progress TextView, then starts a worker that initialises and downloads contacts. The worker then
 * classifies each device from server or local passPoint records, searches for local devices and
 * posts a 10% progress update to the Handler.
 */
package com.caldevia;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.p2p.core.utils.DBTool;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PafGetAllBaseSmartData {
	//使用上下文进行初始化
	Context context;
	/**
	 * showGettingData must run before gettingData, since the worker's progress update writes to
	 * the TextView it creates.
	 */
	public PafGetAllBaseSmartData(Context context){
		this.context = context;
		this.showGettingData();
		this.gettingData();
	}
	
	
	//开始进行下载同步和最基本的数据
	public void gettingData() {
		getServiceData();
	}
	
	//显示提示信息
	public void showGettingData(){
		process = new TextView(context);
	}
	
	int progress=0;
	TextView process;
	TextView GettingInfo;
	//获取服务器资料
	private void getServiceData() {
		Thread T = new Thread(new Runnable() {

			@Override
			public void run() {
				SynchronousX7Contact.initializeData(context);
				SynchronousX7Contact.synchronizationContacts_down(context);
				// Classification runs only for a non-empty contact list, which checkContType
				// relies on to trim its trailing comma.
				if(FList.getInstance().list()!=null&&FList.getInstance().list().size()>0){
					checkContType();
					FList.getInstance().searchLocalDevice();
					progress += 10;
					handler.sendEmptyMessage(1);
				}
			}
		});
		T.start();
	}
	
	/**
	 * Created without a Looper, so it binds to the thread that constructs this object, which must
	 * have one; messages with what 1 write the progress text there.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
		    switch (msg.what) {
			
		    case 1:
		    	process.setText(progress+"%");
		}
		return false;
	}
	});
	
	//检测并初始化资料
	private void checkContType() {
		//判断他是手机家居还是智能设备
		JSONArray passPoint = DBTool.passPoint_getall();
		List<Contact> list = FList.getInstance().list();
		String ID = "";
		for(Contact cat:list){
			ID +=cat.contactId+",";
		}
		// Contact ids are joined with commas and the last comma trimmed, e.g. 100 and 200 give
		// 100,200; the server's answer replaces the local records whenever it is not null.
		JSONArray passPoint_NET = PafX7DB.SmartDB_NET.SmartProducts.passPoint_check(ID.substring(0, ID.length() - 1));
			int statuscode;
		if(passPoint_NET != null){
			passPoint = passPoint_NET;
		}
		// Any exception ends the loop silently, leaving later entries unprocessed.
		try{
			for(int i = 0 ; i < passPoint.length();i++){
				JSONObject obj = passPoint.getJSONObject(i);
				ID = obj.getString("passPointID");
				Contact cat = FList.isContact(ID);
				statuscode = 0;
				int passDevNum = 0;
				// A value of nu marks a missing field and leaves the type or count at 0; the
				// result updates the in-memory contact, if any, and the local table.
				if (!obj.getString("proType").equals("nu")){//没有返回		
					statuscode = Integer.parseInt(obj.getString("proType"));
				}
				if(!obj.getString("passDevNum").equals("nu"))
					passDevNum = Integer.parseInt(obj.getString("passDevNum"));
				if (cat != null) {
					cat.passPointType = statuscode;
					cat.passDevNum = passDevNum;
				}
				DBTool.passPoint_add(ID, ""+statuscode,""+passDevNum);
			}
		}catch(Exception e){
			
		}
	}
}
