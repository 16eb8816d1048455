/*
 * Drives a product chooser screen: buttons open other activities or a store link, and an optional
 * news banner is filled from a web service. On creation, initComponent wires the listeners and
 * starts CheckNewMessage, whose background thread records a push count, fetches the message table
 * and posts the reply to handler. On the main thread, handler passes that text to
 * setNewMessageWithArr, which parses it with the three array helpers and calls setNewMessage.
 * setNewMessage starts a second thread that downloads the banner image and posts it back through
 * handler as a Drawable. GoToURl and StoreURL carry the parsed links to the click handler.
 */
package com.landalia.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.global.MyApp;
import com.draletro.activity.LightDeviceListActivityV2;
import com.draletro.activity.StartActivity;
import com.draletro.applight.WnHooAPP;
import com.caldevia.PAF1001WS4Phone;
import com.prilevio.R;
import com.x7.smartActivity.X7Smart;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ChooseActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton imb_x7,imb_wifi,imb_store,imb_exit,imb_blue;
	private ImageView img_product;
	private Context mContext;
	private LinearLayout ly_newMessage;
	/**
	 * Both stay empty until a message is parsed; the store button checks StoreURL's length before
	 * using it.
	 */
	String GoToURl = "";
	String StoreURL = "";
	private TextView tx_title;
	
	
	
	/**
	 * Codes for handler's what field: MESSAGE_NEW carries a Drawable, and MESSAGE_GETDATA carries
	 * the raw web service reply as its obj.
	 */
	final int MESSAGE_NEW = 1;
	final int MESSAGE_GETDATA = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_product);
		
		
		
		initComponent();
		
	}
	
	/**
	 * Created on the main thread while the activity is built, so its messages run there; worker
	 * threads use it to reach the views, which Android lets only the main thread touch.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_NEW:
				img_product.setImageDrawable((Drawable)msg.obj);
				break;
			case MESSAGE_GETDATA:
				setNewMessageWithArr(msg.obj.toString());
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	public void initComponent(){
		mContext = getApplicationContext();
		
		imb_x7 = (ImageButton)findViewById(R.id.imb_product_x7);
		imb_wifi = (ImageButton)findViewById(R.id.imb_product_wifi);
		imb_store = (ImageButton)findViewById(R.id.imb_product_store);
		imb_exit = (ImageButton)findViewById(R.id.imb_product_exit);
		imb_blue = (ImageButton)findViewById(R.id.imb_product_blue);
		ly_newMessage = (LinearLayout)findViewById(R.id.l_linea1);
		tx_title = (TextView)findViewById(R.id.txt_product_message_title);
		img_product = (ImageView)findViewById(R.id.img_product_message_logo);
		
		imb_x7.setOnClickListener(this);
		ly_newMessage.setOnClickListener(this);
		imb_blue.setOnClickListener(this);
		imb_wifi.setOnClickListener(this);
		imb_store.setOnClickListener(this);
		imb_exit.setOnClickListener(this);
		
		// Started after every view is found, since the reply ends up writing to tx_title,
		// img_product and ly_newMessage.
		CheckNewMessage();
	}

	
	@Override
	public int getActivityInfo_2() {
		return 0;
	}
	
	
	//--------------------   get content functions  ------------------------
	// 从WS获取参数
	private void CheckNewMessage(){
		// The web calls run off the main thread because Android blocks network access there by
		// default.
		Thread tempMessage = new Thread(new Runnable(){

			public void run() {
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				String Methord_get = "CompanyMessage_getByCompanyID";
				String Methord_set = "MessagesPushCount_AddORUpd";
				String str_result = "";
				// Names and values are parallel lists: the entry at each position in a Names list
				// pairs with the same position in its values list.
				ArrayList<String> Names_get,values_get,Names_set,values_set;
				Names_get = new ArrayList<String>();
				values_get = new ArrayList<String>();
				Names_set = new ArrayList<String>();
				values_set = new ArrayList<String>();
				// 配置get 的参数
				Names_get.add("CompanyID");
				values_get.add("X7");
				// 配置set 的参数
				Names_set.add("CompanyID");
				Names_set.add("IMEI");
				Names_set.add("PushNum");
				Names_set.add("touchNum");
				// PushNum 1 and touchNum 0 count this screen fetching the message; TouchMessage
				// sends the reverse pair when the banner is tapped.
				values_set.add("X7");
				values_set.add(MyApp.IMEI);
				values_set.add("1");
				values_set.add("0");
				// 插入数据
				ws.addOrUpdData(Methord_set, Names_set, values_set);
				// 获取数据
				str_result = ws.getDatas(Methord_get, Names_get, values_get);
				Message msg_newmsg = new Message();
				msg_newmsg.what = MESSAGE_GETDATA;
				msg_newmsg.obj = str_result;
				// An empty reply leaves the banner unchanged, because the parsing helpers then
				// return null lists to setNewMessageWithArr.
				handler.sendMessage(msg_newmsg);
			}
		});
		tempMessage.start();
	}
	
	/**
	 * Records one banner tap for this device on its own thread, without reading any reply.
	 */
	private void TouchMessage(){
		Thread tempMessage = new Thread(new Runnable(){

			public void run() {
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				String Methord_set = "MessagesPushCount_AddORUpd";
				ArrayList<String> Names_set,values_set;
				Names_set = new ArrayList<String>();
				values_set = new ArrayList<String>();
				// 配置set 的参数
				Names_set.add("CompanyID");
				Names_set.add("IMEI");
				Names_set.add("PushNum");
				Names_set.add("touchNum");
				values_set.add("X7");
				values_set.add(MyApp.IMEI);
				values_set.add("0");
				values_set.add("1");
				// 插入数据
				ws.addOrUpdData(Methord_set, Names_set, values_set);
			}
		});
		tempMessage.start();
	}
	
    /**
     *  从返回的数据集中获取字符串数组
     */
    private ArrayList<String> getNamesFromArray(String str_result){
    	ArrayList<String> Arr_names = new ArrayList<String>();
    	try {
			// The reply is split into sections by form feed, and each section into lines by
			// newline; section 0 lists the column names. A null reply throws here and the method
			// returns null.
			String[] str_result_Ary = str_result.split("\f");
			String[] str_names = str_result_Ary[0].split("\n");
		
			for(int i=0;i<str_names.length;i++){
				Arr_names.add(str_names[i]);
			}
		} catch (Exception e) {
			Arr_names = null;
		}
    	
    	return Arr_names;
    }
    
    /**
     *  从返回的数据集中获取字符串数据列表
     */
    private ArrayList<String> getDataFromArray(String str_result){
    	ArrayList<String> Arr_values_row = new ArrayList<String>();
    	try {
			String[] str_result_Ary = str_result.split("\f");
			// Section 1 holds every value of every row, one per line, row after row. With no
			// second section the index throws and null is returned.
			String[] str_value_row = str_result_Ary[1].split("\n");
			
			for(int i=0;i<str_value_row.length;i++){
				Arr_values_row.add(str_value_row[i]);
			}
		} catch (Exception e) {
			Arr_values_row = null;
		}
    	
    	return Arr_values_row;
    }
    
    /**
     *  获取某行的数据
     *  @param {String} str_result
     *  @param {Integer} row 0 开始
     */
    private ArrayList<String> getDataFromArrayinRow(String str_result,int row){
    	ArrayList<String> Arr_values_row = getDataFromArray(str_result);
    	ArrayList<String> Arr_Names = getNamesFromArray(str_result);
    	ArrayList<String> Arr_values = new ArrayList<String>();
    	try {
    		
    		// Row 0 copies every value line, so the list can be longer than one row; callers index
    		// it by column position.
    		if(row == 0){
    			for(int i=0;i<Arr_values_row.size();i++){
        			Arr_values.add(Arr_values_row.get(i));
        		}
    			return Arr_values;
    		}
    		
			// Row n covers values from names*n up to names*(n+1); with 4 columns, row 2 reads
			// indices 8 to 11. A row past the end throws and gives null.
			for(int i=Arr_Names.size()*row;i<Arr_Names.size()*(row+1);i++){
				Arr_values.add(Arr_values_row.get(i));
			}
		} catch (Exception e) {
			Arr_values = null;
		}
    	
    	return Arr_values;
    }
	
	
	
	//--------------    view functions ------------------------
	// 设置显示新消息
	private void setNewMessage(String Title,String img,String Url){
		// The title and link are shown at once; the image arrives later through MESSAGE_NEW.
		ly_newMessage.setVisibility(View.VISIBLE);
		tx_title.setText(Title);
		GoToURl = Url;
		// MyApp.GOURL keeps the same link in static application-wide state, so it outlives this
		// activity.
		MyApp.GOURL = Url;
		loadImageFromNetwork(img);
	}
	
	private void setNewMessageWithArr(String message){
		ArrayList<String> str_Names = getNamesFromArray(message);
		ArrayList<String> str_Value = getDataFromArrayinRow(message, 0);
		int index_Title,index_imgURL,index_GoURL,index_StoreURL;
		// Null from either helper means the reply could not be split, so setNewMessage is not
		// called.
		if(str_Names != null && str_Value != null){
			index_Title = str_Names.indexOf("MessageContant");
			index_imgURL = str_Names.indexOf("ImgURL");
			index_GoURL = str_Names.indexOf("GOURL");
			index_StoreURL = str_Names.indexOf("StoreURL");
			// All four columns must be present; one missing column returns without touching
			// StoreURL or the banner.
			if(index_Title < 0 || index_imgURL < 0 || index_GoURL < 0 || index_StoreURL < 0){
				return;
			}
			
			StoreURL = str_Value.get(index_StoreURL);
			
			// Values are looked up by the column's position in the names list, e.g. ImgURL at name
			// index 2 reads value 2 of the first row.
			setNewMessage(str_Value.get(index_Title),str_Value.get(index_imgURL),str_Value.get(index_GoURL));
		}
	}
	
	// 后台获取图片
	private void loadImageFromNetwork(String urladdr) {
		final String url = urladdr;
		Thread tempThread = new Thread(new Runnable() {
			public void run() {
				try {
					InputStream stream = new URL(url).openStream();
					// 下面对图片进行处理
					Drawable drawable;
					// The finally block closes the stream even if decoding throws.
					try {
						drawable = Drawable.createFromStream(stream,
								"image.jpg");
					} finally {
						stream.close();
					}
					Message message = new Message();
					message.what = MESSAGE_NEW;
					message.obj = drawable;
					handler.sendMessage(message);

				} catch (MalformedURLException e) {
					// On a bad URL or a network error nothing is posted, so img_product keeps its
					// current image.
					Log.d("test", e.getMessage());
				} catch (IOException e) {
					Log.d("test", e.getMessage());
				}

			}
		});
		tempThread.start();
	}
	
	private void Exit(){
		DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// Stops the background service by its action name, within this app (a service
				// intent must name its package), before this screen closes.
				Intent i = new Intent("com.prilevio.service.MAINSERVICE");
				i.setPackage(getPackageName());
				stopService(i);
				isGoExit(true);
				finish();
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener(){

			// Does nothing; the dialog dismisses itself after either button is clicked.
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		// 对话框需要 Activity 的 Context
		AlertDialog Dialog = new AlertDialog.Builder(ChooseActivity.this).setPositiveButton(getString(R.string.ok) ,confirmListener).
				setNegativeButton(getString(R.string.cancel) ,cancelListener).
		        setTitle(getString(R.string.str_exit)).create();
		Dialog.show();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imb_product_x7:
			Intent m_x7 = new Intent();
			m_x7.setClass(mContext, X7Smart.class);
			startActivity(m_x7);
			break;
		case R.id.imb_product_blue:
			 // BLE needs API 18 or higher. Below that there is no break after the toast, so
			 // control falls into the wifi case, which only breaks.
			 if(android.os.Build.VERSION.SDK_INT< 18){  
				 new Toast(mContext);
		         Toast to=Toast.makeText(mContext,"你的手机不支持BLE4.0",Toast.LENGTH_LONG);
		         to.show();
		     }else{
		    	 Intent m_blue = new Intent();
					// An empty plug list sends the user to StartActivity; otherwise straight to
					// the device list.
					if(WnHooAPP.getPlugList().isEmpty()){
						m_blue.setClass(mContext, StartActivity.class);
					}else{
						m_blue.setClass(mContext, LightDeviceListActivityV2.class);
					}
					startActivity(m_blue);
					break;
		    }
			  
		case R.id.imb_product_wifi:
				break;
		case R.id.imb_product_store:
			Intent i_store = new Intent();
		    i_store.setAction( Intent.ACTION_VIEW );

			// StoreURL is empty until a reply with a StoreURL column has been parsed.
			if(StoreURL.length() <= 0){
				Toast toast = Toast.makeText(mContext, "未能获取网址，未联网或网络过慢", Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
			Uri URL_store = Uri.parse( StoreURL );
		    i_store.setData( URL_store );
			
			startActivity(i_store);
			break;
		case R.id.imb_product_exit:
			Exit();
			break;
		case R.id.l_linea1:
			Intent i_newMessage = new Intent();
			i_newMessage.setAction( Intent.ACTION_VIEW );
			
			Uri URL_newMessage = Uri.parse( GoToURl );
		    i_newMessage.setData( URL_newMessage );
		    
		    // The tap count is sent on a background thread before the browser opens; nothing waits
		    // for it.
		    TouchMessage();
		    
			startActivity(i_newMessage);
			break;
		}
	}
	
	
	BroadcastReceiver mReceiver;
	String Action_ReceiveNewMessage = "GET_NEWMESSAGES";
	{
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(Action_ReceiveNewMessage)) {
					setNewMessage(intent.getStringExtra("msg_title"),intent.getStringExtra("msg_img"),intent.getStringExtra("msg_url"));
				}
				
			}
		};
	}
	
}
