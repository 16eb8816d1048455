/*
 * Runs a simple chat screen backed by a help server. Each question the user sends is shown as a
 * right-aligned gray line, then posted as JSON on a background thread. The reply, or a fixed
 * fallback text on any failure, comes back through the Handler and is shown as a left-aligned blue
 * line. initComponent must bind the views before AddAMessage or the Handler runs, since both write
 * into ll_contents and scroll scv_contents. The static net and urlencode helpers use no activity
 * state.
 */
package com.landalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prilevio.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RebootHelpActivity extends BaseActivity implements View.OnClickListener{

	ViewPager pager;
	
	public final static String DEF_CHATSET = "UTF-8"; 
	public final static int DEF_CONN_TIMEOUT = 30000; 
	public final static int DEF_READ_TIMEOUT = 30000; 
	public static String userAgent = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.66 Safari/537.36"; 
	
	RelativeLayout Layout_Bottom;
	ScrollView scv_contents;
	LinearLayout ll_contents;
	ImageView about_one;
	ImageView about_two;
	ImageView about_three;
	ImageView img_one;
	ImageView img_two;
	ImageView img_three;
	ImageView reboothelp_back;
	int current_pager = 0;
	Button btn_sendmsg;
	
	EditText tx_msg;
	
	private int displayWidth;
	
	private int displayHeight;
	
	
	private int id = 0;
	private float scaleWidth = 1;
	private float scaleHeight = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before content is added, so this has to come before
		// setContentView in initComponent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initComponent();
	}
	
	private void initComponent() {
		setContentView(R.layout.activity_reboothelp);
		
		scv_contents = (ScrollView)findViewById(R.id.scv_contents);
		ll_contents = (LinearLayout)findViewById(R.id.ll_contents);
		btn_sendmsg = (Button)findViewById(R.id.btn_sendmsg);
		
		tx_msg = (EditText)findViewById(R.id.tx_msg);
		
		reboothelp_back = (ImageView)findViewById(R.id.reboothelp_back);
		
		btn_sendmsg.setOnClickListener(this);
		reboothelp_back.setOnClickListener(this);
		
		// This runs after the views are bound, and Type 0 makes the greeting appear as a helper
		// line rather than a user line.
		AddAMessage("您好！小福很高兴为您服务", 0);
	}

	private void AddAMessage(String tempContent,int Type) {
		ll_contents.addView(ly_Texts(tempContent, Type));
		//滚动到最下方
		scv_contents.post(new Runnable() {
			public void run() {
				scv_contents.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/**
	 * The success path and the failure path both send this code, so the Handler appends whatever
	 * obj holds in either case.
	 */
	final public int REBOOTMESSAGE_GET_SUCESS = 0;
	private void getAMessage() {
		// the system property x7.help points it elsewhere
		final String url = System.getProperty("x7.help", getString(R.string.reboot_server));
		
		// Each inner list is a [key, value] pair that net turns into one JSON field, so
		// ["question", "hi"] becomes "question":"hi".
		ArrayList<ArrayList<String>> params = new ArrayList<ArrayList<String>>();
		ArrayList<String> uuid = new ArrayList<String>();
		ArrayList<String> question = new ArrayList<String>();
		ArrayList<String> username = new ArrayList<String>();
		uuid.add("uuid");
		// Each request gets a fresh random UUID.
		uuid.add(java.util.UUID.randomUUID().toString());
		question.add("question");
		// The question is read here, while the field still holds the text; onClick clears it only
		// after this call returns.
		question.add(tx_msg.getText().toString());
		username.add("username");
		username.add(getString(R.string.reboot_userID));
		
		params.add(uuid);
		params.add(question);
		params.add(username);
		
		//一个 POST 请求
		Thread T = 
		        new Thread() {
		            public void run() {
		            	try {
		            		// Android rejects network calls on the main thread, so the request
		            		// runs here and only the result is handed back through the Handler.
		            		String tempresult = net(url,params,"POST");
		            		JSONObject object = new JSONObject(tempresult);
		            		Message msg_temp = new Message();
		            		msg_temp.what = REBOOTMESSAGE_GET_SUCESS;
		            		// get throws if the reply has no "answer" key, and the catch block
		            		// then sends the fallback text instead.
		            		msg_temp.obj = object.get("answer");
		            		handler.sendMessage(msg_temp);
						} catch (Exception e) {
							Message msg_temp = new Message();
		            		msg_temp.what = REBOOTMESSAGE_GET_SUCESS;
		            		msg_temp.obj = "嗯哼^_^";
		            		handler.sendMessage(msg_temp);
							e.printStackTrace();
						}
		            }
		        };
	    T.start();
	}
	
	private int getHeight() {
		return 0;
	}
	
	private int getMeasuredHeight() {
		return 0;
	}
	
	private LinearLayout ly_Texts(String tempContent, int Type) {
		LinearLayout ly_temp = new LinearLayout(this);
		ly_temp.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView tx_content = new TextView(this);
		// A zero width with weight 1 makes the TextView fill the whole row, which is what lets
		// LEFT or RIGHT gravity push the text to either side.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		//Type 0:机器人 1:自己
		tx_content.setGravity(Type==0?Gravity.LEFT:Gravity.RIGHT);
		tx_content.setLayoutParams(lp);
		tx_content.setText(Type==0?"小福:" + tempContent : "我:" + tempContent);
		tx_content.setTextSize(14);
		tx_content.setTextColor(Type==0?Color.BLUE:Color.GRAY);
		
		ly_temp.addView(tx_content);
		return ly_temp;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sendmsg:
			// The steps run in this order so the user's line is echoed first, getAMessage then
			// reads the question, and only then is the field emptied; clearing earlier would send
			// an empty question.
			AddAMessage(tx_msg.getText().toString(), 1);
			getAMessage();
			tx_msg.setText("");
			break;
		case R.id.contact_back:
			finish();
			break;
		case R.id.reboothelp_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public int getActivityInfo_2()
	{
		return 4;
	}
	
	/* 
	 * Function  :   send a POST request with the params as a JSON body
	*/  
	public static String net(String strUrl, ArrayList<ArrayList<String>> params,String method) throws Exception{
		
		// The request body is built from the [key, value] pairs. If a key repeats, putOpt keeps
		// the last value, and a pair with a null value is left out.
		URL url = new URL(strUrl);						//创建 一个URL 对象
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();       //获取网络连接
		conn.setDoInput( true);                      //从服务器获得输入Stream
		conn.setDoOutput(true);                      //允许向服务器端写数据    ---设置可输出
		conn.setRequestMethod( "POST");                       //设置请求形式为 post
		conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
		
		conn.setConnectTimeout(DEF_CONN_TIMEOUT);   //设置链接超时时间
		conn.setReadTimeout(DEF_READ_TIMEOUT);       //设置读取超时
		BufferedReader reader = null;
		try {
		// The connection is opened before the body is written to its output stream.
		conn.connect();                              //打开链接
		
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());  
        JSONObject JSON = new JSONObject();   
        for (int i = 0; i < params.size(); i++) {
			JSON.putOpt(params.get(i).get(0), params.get(i).get(1));
		} 
        dos.write(JSON.toString().getBytes(DEF_CHATSET));  
        dos.flush();  
        dos.close();  
		reader = new BufferedReader(new InputStreamReader(conn.getInputStream())); // 转化为字符串		
		String lines;
		StringBuffer sb = new StringBuffer("");  	
		// readLine strips line breaks, so a multi-line reply is joined into one string with no
		// separators.
		while ((lines = reader.readLine()) != null) {  
		    lines = new String(lines.getBytes(), "utf-8");  
		    sb.append(lines);  
		}  
		return sb.toString();
		} finally {
		// The finally block closes the reader and disconnects on both success and exception.
		if (reader != null) reader.close();
		conn.disconnect();                    // 关闭http连接！  
		}
	}
	
    /**
     * The first pair is written without "&" and every later one is prefixed with it, so [["a","x
     * y"],["b","1"]] gives "a=x+y&b=1". Only values are URL-encoded, an empty list gives "", and a
     * pair whose encoding fails is skipped.
     */
    public static String urlencode(ArrayList<ArrayList<String>> data) {   
        String returnstr = "";   
        for (ArrayList<String> arr : data) {   
            try {   
                if (returnstr.length() <=0) {   
                    returnstr = returnstr  
                            + (String) arr.get(0)  
                            + "="  
                            + java.net.URLEncoder.encode(arr.get(1), DEF_CHATSET);   
                } else {   
                    returnstr = returnstr  
                            + "&"  
                            + (String) arr.get(0)  
                            + "="  
                            + java.net.URLEncoder.encode(arr.get(1), DEF_CHATSET);   
                }   
            } catch (UnsupportedEncodingException e) {   
                e.printStackTrace();   
            }   
        }   
        return returnstr;   
    }   
  
    /**
     * This version appends "&" after every pair, so {"a":"1"} gives "a=1&". Pair order follows the
     * map's iteration order, and a null value becomes the text "null" through the string
     * concatenation.
     */
    public static String urlencode(Map<String, String> data) {   
        StringBuilder sb = new StringBuilder();   
        for (Map.Entry i : data.entrySet()) {   
            try {   
                sb.append(i.getKey()).append("=").append(java.net.URLEncoder.encode(""   
                        + i.getValue(), DEF_CHATSET)).append("&");   
            } catch (UnsupportedEncodingException e) {   
                e.printStackTrace();   
            }   
        }   
        return sb.toString();   
    }
    
	/**
	 * The Handler is created while the activity is being constructed on the main thread, so it
	 * binds to the main looper; that is where AddAMessage may safely touch views.
	 */
	Handler handler = new Handler() {  
		  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {
			case REBOOTMESSAGE_GET_SUCESS:
				AddAMessage(msg.obj.toString(), 0);
				break;
			default:
				break;
			}
        }  
    };
}
