/*
 * Drives the home screen: it inflates the layout, turns taps into fixed-action broadcasts or
 * activity launches, and fetches a pushed message and an area shop list through PAF1001WS4Phone
 * calls. Each fetch runs on its own worker Thread and posts the raw reply to handler, which parses
 * it on the handler's thread and fills views and the URL fields that onClick later opens. A reply
 * is two form-feed-separated sections of newline lists, column names first and then every row's
 * values in sequence, read by the three get*FromArray helpers. A receiver registered in
 * onCreateView and removed in onDestroyView lets other code push a message into the same banner.
 * initComponent has to run before registration and the fetch, because their callbacks write to the
 * views it looks up.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.activity.RebootHelpActivity;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.thread.MainThread;
import com.lib.pullToRefresh.PullToRefreshListView;
import com.draletro.activity.LightDeviceListActivityV2;
import com.draletro.activity.StartActivity;
import com.draletro.applight.WnHooAPP;
import com.caldevia.PAF1001WS4Phone;
import com.prilevio.R;
import com.x7.smartActivity.AboutActivityweb;
import com.x7.smartActivity.AddHostActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Holds view references, URLs learned from replies, and flags; mContext is the host activity
 * captured in onCreateView and used for toasts, broadcasts and receiver registration.
 */
public class MainFrag extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    RelativeLayout fragment_main;
    View nowView;
    Button btn_Map;
    /**
     * True from regFilter until onDestroyView; it guards unregisterReceiver, which throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean isRegFilter = false;
    private LinearLayout layout_add;
    private RelativeLayout local_device_bar_top;
    private LinearLayout ly_newMessage;
    private TextView tx_title;
    private ImageView img_product;

    /**
     * 布局
     */
    private ImageButton imb_call, imb_contact, imb_message, imb_alarm,
            imb_setting, imb_wifi, imb_store, imb_callme, imb_exit, imb_jointocloud,
            imb_main_help, imb_main_smile,
            imb_main_qrcode;
    private ImageButton imb_blue;
    ImageView img_leida;
    private ListView mListView;
    private PullToRefreshListView mPullRefreshListView;
    boolean refreshEnd = false;
    boolean isFirstRefresh = true;
    /**
     * Static, so one value is shared by every instance and readable from other classes; the
     * add-info tap sets it back to true.
     */
    public static boolean isHideAdd = true;
    boolean isActive;
    boolean isOpenThread = false;
    LinearLayout ll_leida;
    TextView tx_leida1, tx_leida2;
    int count1 = 0, count2 = 0;
    /**
     * Target of a banner tap, set by setNewMessage from either the web-service reply or the
     * broadcast and mirrored into MyApp.GOURL.
     */
    String GoToURl = "";
    String StoreURL = "";
    /**
     * Filled from the reply's HelpURL column; it stays empty until the first message reply is
     * parsed, so the help button shows a toast until then.
     */
    String HelpURL = "";
    /**
     * Opened by a tap on the radar panel; setLeidaUrLWithArr leaves the last row's MyUrl here, and
     * onClick substitutes a built-in address while it is empty.
     */
    String LeidaURL = "";

    /**
     * Message.what codes that tell handler what msg.obj holds: a decoded Drawable, the message
     * reply, or the shop reply.
     */
    final int MESSAGE_NEW = 1;// 下载图片
    final int MESSAGE_GETDATA = 2;// 获取新消息
    final int MESSAGE_GETALLY = 3;//获取地区店铺

    /**
     * Built without a Looper argument, so it binds to the looper of the thread constructing the
     * fragment, normally the main thread, which lets worker threads hand results over for view
     * updates. For the two reply codes msg.obj must be non-null because toString is called on it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_NEW://下载图片
                    img_product.setImageDrawable((Drawable) msg.obj);
                    break;
                case MESSAGE_GETDATA://获取数据
                    setNewMessageWithArr(msg.obj.toString());
                    break;
                case MESSAGE_GETALLY://获取地区店铺
                    setLeidaUrLWithArr(msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mian, container, false);
        nowView = view;
        // Captured before initComponent and regFilter run, since registration and every click
        // handler use this context.
        mContext = getActivity();
        Log.e("my", "createContactFrag");
        initComponent(view);
        regFilter();
        // The ternary yields false whenever this branch runs, so FList's online-state update and
        // local search happen once per fragment instance, not on each view re-creation.
        if (isFirstRefresh) {
            isFirstRefresh = isFirstRefresh ? false : true;
            FList list = FList.getInstance();
            list.updateOnlineState();
            list.searchLocalDevice();
        }
        // Started only after the views exist, because the reply ends up in ly_newMessage, tx_title
        // and img_product.
        CheckNewMessage();
        return view;
    }

    /**
     * Looks up each control by id and makes the fragment their single click listener, so onClick
     * dispatches on the view id.
     */
    public void initComponent(View view) {
        imb_call = (ImageButton) view.findViewById(R.id.imb_call);
        imb_contact = (ImageButton) view.findViewById(R.id.imb_contact);
        imb_message = (ImageButton) view.findViewById(R.id.imb_message);
        imb_alarm = (ImageButton) view.findViewById(R.id.imb_alarm);
        imb_setting = (ImageButton) view.findViewById(R.id.imb_setting);
        imb_wifi = (ImageButton) view.findViewById(R.id.imb_wifi);
        imb_store = (ImageButton) view.findViewById(R.id.imb_store);
        imb_callme = (ImageButton) view.findViewById(R.id.imb_callme);
        imb_exit = (ImageButton) view.findViewById(R.id.imb_exit);
        imb_jointocloud = (ImageButton) view.findViewById(R.id.imb_jointocloud);
        imb_main_help = (ImageButton) view.findViewById(R.id.imb_main_help);
        imb_main_smile = (ImageButton) view.findViewById(R.id.imb_main_smile);
        imb_main_qrcode = (ImageButton) view.findViewById(R.id.imb_main_qrcode);

        img_leida = (ImageView) view.findViewById(R.id.img_leida);
        ll_leida = (LinearLayout) view.findViewById(R.id.ll_leida);
        tx_leida1 = (TextView) view.findViewById(R.id.tx_leida1);
        tx_leida2 = (TextView) view.findViewById(R.id.tx_leida2);
        fragment_main = (RelativeLayout) view.findViewById(R.id.fragment_main);
        btn_Map = (Button) view.findViewById(R.id.btn_Map);

        imb_blue = (ImageButton) view.findViewById(R.id.imb_blue);
        //新消息推送
        ly_newMessage = (LinearLayout) view.findViewById(R.id.ly_newMessage);
        tx_title = (TextView) view.findViewById(R.id.tx_title);
        img_product = (ImageView) view.findViewById(R.id.img_product);
        ly_newMessage.setOnClickListener(this);
        imb_blue.setOnClickListener(this);
        btn_Map.setOnClickListener(this);
        imb_call.setOnClickListener(this);
        imb_contact.setOnClickListener(this);
        imb_message.setOnClickListener(this);
        imb_alarm.setOnClickListener(this);
        imb_setting.setOnClickListener(this);
        imb_wifi.setOnClickListener(this);
        imb_store.setOnClickListener(this);
        imb_callme.setOnClickListener(this);
        imb_exit.setOnClickListener(this);
        imb_jointocloud.setOnClickListener(this);
        imb_main_help.setOnClickListener(this);
        imb_main_smile.setOnClickListener(this);
        imb_main_qrcode.setOnClickListener(this);
        ll_leida.setOnClickListener(this);
        fragment_main.setOnClickListener(this);
    }

    /**
     * Runs once per onCreateView and is balanced by the unregister in onDestroyView, so
     * registrations do not pile up when the view is rebuilt.
     */
    public void regFilter() {

        IntentFilter localIntentFilter1 = new IntentFilter();
        // The receiver is registered on the host screen's context, not the fragment. Any unregister
        // has to use that same context.
        localIntentFilter1.addAction(Action_ReceiveNewMessage); // 获取新消息
        // From API 33 the export flag is passed, and RECEIVER_NOT_EXPORTED accepts only broadcasts
        // sent from this app. Below it, a signature permission that only this app holds does the same.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, localIntentFilter1, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, localIntentFilter1,
                    mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        isRegFilter = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Toggles the radar panel: a visible panel is hidden and its animation stopped; a hidden one
     * is shown, animated, given a city prompt, and a shop request is started for that city.
     */
    private void showLeiDa() {
        ScrollView s_leida = (ScrollView) nowView.findViewById(R.id.scv_leida);
        // Setting the resource on each call installs a fresh background, and the cast below needs
        // leida_animation to be an animation-list drawable.
        img_leida.setBackgroundResource(R.drawable.leida_animation);
        AnimationDrawable rocketAnimation = (AnimationDrawable) img_leida
                .getBackground();
        if (ll_leida.getVisibility() == View.VISIBLE) {
            ll_leida.setVisibility(View.GONE);
            rocketAnimation.stop();
        } else {
            ll_leida.setVisibility(View.VISIBLE);
            rocketAnimation.start();

            // Underscores are removed only for display: a city "A_B_C" shows as "ABC", while the
            // raw value goes to getAllyFromDB, which sends only the last segment "C".
            String myCity = MyApp.MyCity.replaceAll("_", "");
            // An empty city gets a fixed placeholder in the prompt; the shop request is then
            // skipped because the raw name is empty too.
            if (myCity.length() <= 0) {
                myCity = "nullnullnull";
            }

            tx_leida1.setText(getString(R.string.leida_tishi1) + myCity
                    + getString(R.string.leida_tishi2));
            final String tempCity = MyApp.MyCity;

            getAllyFromDB(tempCity);
        }
    }

    /**
     * Does nothing for an empty name; otherwise a worker thread queries the shop list and posts
     * the raw reply as MESSAGE_GETALLY for setLeidaUrLWithArr.
     */
    private void getAllyFromDB(String CityName) {
        if (CityName.length() > 0) {
            final String CityName2 = CityName;
            final Thread tempget = new Thread(new Runnable() {
                @Override
                public void run() {

                    String Name = "";
                    // A name without underscores is sent whole, otherwise only the text after the
                    // last underscore; split drops trailing empty strings, so "A_B_" yields "B".
                    if (!CityName2.contains("_")) {
                        Name = CityName2;
                    } else {
                        String[] temp = CityName2.split("_");
                        Name = temp[temp.length - 1];
                    }
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    String Methord_get = "AllyList_getByAreasName";
                    // Names and values are filled in the same order, so each parameter name sits
                    // at the same index as its value.
                    ArrayList<String> Names_get = new ArrayList<String>();
                    ArrayList<String> values_get = new ArrayList<String>();

                    Names_get.add("Name");
                    values_get.add(Name);

                    String str_result = ws.getDatas(Methord_get, Names_get, values_get);
                    Message msg_newmsg = new Message();
                    msg_newmsg.what = MESSAGE_GETALLY;
                    msg_newmsg.obj = str_result;
                    handler.sendMessage(msg_newmsg);
                } // end run()

            });
            tempget.start();

        }
    }

    /**
     * WebService 加载
     */
    private void CheckNewMessage() {
        // One worker runs two calls in order: it first records a push for this device with PushNum
        // 1 and touchNum 0, then fetches the current message and posts that reply as
        // MESSAGE_GETDATA.
        final Thread tempMessage = new Thread(new Runnable() {

            @Override
            public void run() {

                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                String Methord_get = "CompanyMessage_getByCompanyID"; // 获取信息
                String Methord_set = "MessagesPushCount_AddORUpd";
                ArrayList<String> Names_get = new ArrayList<String>();
                ArrayList<String> values_get = new ArrayList<String>();
                ArrayList<String> Names_set = new ArrayList<String>();
                ArrayList<String> values_set = new ArrayList<String>();


                Names_get.add("CompanyID");
                values_get.add("X7");
                Names_set.add("CompanyID");
                Names_set.add("IMEI");
                Names_set.add("PushNum");
                Names_set.add("touchNum");
                values_set.add("X7");// CompanyID
                values_set.add(MyApp.IMEI);
                values_set.add(1 + "");
                values_set.add(0 + ""); // 点击量
                ws.addOrUpdData(Methord_set, Names_set, values_set);


                String str_result = ws.getDatas(Methord_get, Names_get,
                        values_get);
                Message msg_newmsg = new Message();
                msg_newmsg.what = MESSAGE_GETDATA;
                msg_newmsg.obj = str_result;
                handler.sendMessage(msg_newmsg);

            }
        });
        tempMessage.start();
    }

    /**
     * WebService 加载
     */
    private void TouchMessage() {
        // Records a banner tap using the same method and parameter names as the push record in
        // CheckNewMessage, but with PushNum 0 and touchNum 1; it posts nothing back.
        final Thread tempMessage = new Thread(new Runnable() {

            @Override
            public void run() {
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                String Methord_set = "MessagesPushCount_AddORUpd";
                ArrayList<String> Names_set = new ArrayList<String>();
                ArrayList<String> values_set = new ArrayList<String>();

                Names_set.add("CompanyID");
                Names_set.add("IMEI");
                Names_set.add("PushNum");
                Names_set.add("touchNum");
                values_set.add("X7");// CompanyID
                values_set.add(MyApp.IMEI);
                values_set.add(0 + "");
                values_set.add(1 + "");
                ws.addOrUpdData(Methord_set, Names_set, values_set);


            }
        });
        tempMessage.start();

    }

    /**
     * 获取第一列
     *
     * @param str_result
     * @return
     */
    private ArrayList<String> getNamesFromArray(String str_result) {
        // Splits on form feed and returns the first section's lines as column names, so
        // "ID\nMyUrl\fa\nb" gives [ID, MyUrl]; any exception, such as a null reply, yields null
        // rather than an empty list.
        ArrayList<String> Arr_names = new ArrayList<String>();
        try {
            String[] str_with_values = str_result.split("\f");
            String[] str_names = str_with_values[0].split("\n");
            for (int i = 0; i < str_names.length; i++) {
                Arr_names.add(str_names[i]);
            }
        } catch (Exception e) {
            Arr_names = null;
        }
        return Arr_names;
    }

    /**
     * 获取第二列的所有
     *
     * @param str_result
     * @return
     */
    private ArrayList<String> getDataFromArray(String str_result) {
        // Returns the second form-feed section split by line, which is every value of every row in
        // sequence; a reply with no form feed has no index 1, and the caught exception turns into
        // a null result.
        ArrayList<String> Arr_values_row = new ArrayList<String>();
        try {
            String[] str_with_values_row = str_result.split("\f");
            String[] str_value_row = str_with_values_row[1].split("\n");
            for (int i = 0; i < str_value_row.length; i++) {
                Arr_values_row.add(str_value_row[i]);
            }

        } catch (Exception e) {
            Arr_values_row = null;
        }
        return Arr_values_row;
    }

    /**
     * 第几行数据
     *
     * @param str_result
     * @param row
     * @return
     */
    private ArrayList<String> getDataFromArrayinRow(String str_result, int row) {
        // Slices the flat value list into one row, with the column count as row width: for 3
        // columns, row 1 copies indices 3, 4 and 5, and the size check stops early on a short last
        // row. Row 0 copies every value, so callers reading by column index still land on the
        // first row's fields. A null from a helper the branch uses throws, and that becomes a null
        // result.
        ArrayList<String> Arr_values_row = getDataFromArray(str_result);
        ArrayList<String> Arr_Names = getNamesFromArray(str_result);
        ArrayList<String> Arr_values = new ArrayList<String>();

        try {
            if (row == 0) {
                for (int i = 0; i < Arr_values_row.size(); i++) {
                    Arr_values.add(Arr_values_row.get(i));
                }
            } else {
                for (int i = Arr_Names.size() * row; i < Arr_Names.size() * (row + 1)
                        && i < Arr_values_row.size(); i++) {
                    Arr_values.add(Arr_values_row.get(i));
                }
            }
        } catch (Exception e) {
            Arr_values = null;
        }
        return Arr_values;
    }


    /**
     * 显示新消息并加载图片
     *
     * @param Title 标题
     * @param img   图片
     * @param Url   链接
     */
    private void setNewMessage(String Title, String img, String Url) {
        // Shows the banner and stores Url locally and in MyApp.GOURL before the image fetch; a
        // null or non-web image address downloads nothing and leaves the current image.
        ly_newMessage.setVisibility(View.VISIBLE);
        tx_title.setText(Title);
        GoToURl = Url;
        MyApp.GOURL = GoToURl;
        loadImageFromNetwork(img);
    }

    /**
     * The row count is values divided by columns in integer arithmetic, so 7 values under 3
     * columns give 2 rows and the seventh value is ignored.
     */
    private void setLeidaUrLWithArr(String message) {
        String tempMess = message;
        ArrayList<String> str_Names = getNamesFromArray(tempMess);
        ArrayList<String> str_Values = getDataFromArray(tempMess);
        if (str_Names != null && str_Values != null) {
            LinearLayout scv_leida = (LinearLayout) nowView.findViewById(R.id.ly_leida);
            scv_leida.removeAllViews();
            for (int i = 0; i < str_Values.size() / str_Names.size(); i++) {
                ArrayList<String> str_Value = getDataFromArrayinRow(tempMess, i);
                if (str_Names != null && str_Value != null) {
                    // The reply must carry MyUrl, Remark and ID columns, since a missing one makes
                    // indexOf return -1 and get(-1) throw; each row overwrites LeidaURL, so the
                    // last row's value wins.
                    int index_MyURL = str_Names.indexOf("MyUrl");
                    int index_Remark = str_Names.indexOf("Remark");
                    int index_ID = str_Names.indexOf("ID");
                    LeidaURL = str_Value.get(index_MyURL);
                    String remark = str_Value.get(index_Remark);
                    String id = str_Value.get(index_ID);
                    final String myUrl = str_Value.get(index_MyURL);
                }
            }
        }
    }

    /**
     * 解析新消息数组
     *
     * @param message
     */
    private void setNewMessageWithArr(String message) {
        // Reads only the first row, by column name; an empty or unparsable reply leaves the banner
        // and the URLs as they were, and all five named columns must be present to avoid an index
        // of -1.
        String tempMess = message;
        ArrayList<String> str_Names = getNamesFromArray(tempMess);
        ArrayList<String> str_Value = getDataFromArrayinRow(tempMess, 0);
        if (str_Names != null && str_Value != null && str_Value.size() > 0) {
            int index_Title = str_Names.indexOf("MessageContant");
            int index_imgURL = str_Names.indexOf("ImgURL");
            int index_GoURL = str_Names.indexOf("GOURL");
            int index_HelpURL = str_Names.indexOf("HelpURL");
            int index_StoreURL = str_Names.indexOf("StoreURL");
            HelpURL = str_Value.get(index_HelpURL);
            StoreURL = str_Value.get(index_StoreURL);
            setNewMessage(str_Value.get(index_Title), str_Value.get(index_imgURL), str_Value.get(index_GoURL));
        }
    }

    /**
     * @param urladdr 启动线程下载URL的图片资源
     */
    private void loadImageFromNetwork(final String urladdr) {
        // Downloads on a worker thread and returns before connecting for any address that is not
        // http or https. The stream is closed in finally even if decoding throws.
        // Drawable.createFromStream returns null for bytes it cannot decode, and that null is
        // still posted, clearing img_product; I/O failures are only logged and post nothing.
        Thread tempThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isWebUrl(urladdr)) {
                        return;
                    }
                    URL url = new URL(urladdr);
                    InputStream in = url.openStream();
                    Drawable drawable;
                    try {
                        drawable = Drawable.createFromStream(in, "image.jpg");
                    } finally {
                        in.close();
                    }
                    Message message = new Message();
                    message.what = MESSAGE_NEW;
                    message.obj = drawable;
                    handler.sendMessage(message);
                } catch (IOException e) {
                    Log.d("test", e.getMessage());
                }
            }
        });
        tempThread.start();
    }

    /**
     * Accepts only an absolute address whose scheme is http or https, compared without case: one
     * starting "HTTPS:" passes, while one starting "ftp:", one with no scheme, and null fail.
     * Every address this class opens or downloads passes through this check first.
     */
    private static boolean isWebUrl(String address) {
        if (address == null || address.length() <= 0) {
            return false;
        }
        String scheme = Uri.parse(address).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Dispatches on view id: several buttons only broadcast a fixed action through the host
     * context and leave the screen change to whatever receives it, while others start activities
     * directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Map:
                // 地图

                break;
            case R.id.imb_call:
                /******************************** 数字电话 ********************************/
                new Toast(mContext);
                Toast.makeText(mContext, "等待发布新硬件", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imb_contact:
                /******************************** 联系人 ********************************/
                Intent con_call = new Intent();
                con_call.setAction("com.prilevio.ACTION_SWITCH_CONTACT");
                mContext.sendBroadcast(con_call);// 发送广播
                break;
            case R.id.imb_message:
                Intent mess_call = new Intent();
                mess_call.setAction("com.prilevio.ACTION_SWITCH_MESSAGE");
                mContext.sendBroadcast(mess_call);// 发送广播
                break;
            case R.id.imb_alarm:
                Intent ala_call = new Intent();
                ala_call.setAction("com.prilevio.ACTION_SWITCH_ALARM");
                mContext.sendBroadcast(ala_call);// 发送广播
                break;
            case R.id.imb_setting:
                Intent set_call = new Intent();
                set_call.setAction("com.prilevio.ACTION_SWITCH_SETTING");
                mContext.sendBroadcast(set_call);// 发送广播
                break;
            case R.id.imb_wifi:
                Intent wif_call = new Intent();
                wif_call.setAction("com.prilevio.ACTION_SWITCH_WIFI");
                mContext.sendBroadcast(wif_call);// 发送广播
                break;
            case R.id.imb_store:
                showLeiDa();
                break;
            case R.id.imb_callme:
                Intent cal_call = new Intent();
                cal_call.setAction("com.prilevio.ACTION_SWITCH_CALLME");
                mContext.sendBroadcast(cal_call);// 发送广播
                break;
            case R.id.imb_jointocloud:
                Intent jointocloud = new Intent();
                jointocloud.setAction("com.prilevio.ACTION_SWITCH_JOINTOCLOUD");
                mContext.sendBroadcast(jointocloud);// 发送广播

                break;
            case R.id.imb_exit:
                // 退出
                Intent exitintent = new Intent();
                exitintent.setAction("com.prilevio.ACTION_EXIT");
                mContext.sendBroadcast(exitintent);// 发送广播
                break;
            case R.id.imb_blue:
                // Bluetooth LE arrived in API 18, so older devices get only a toast; otherwise an
                // empty WnHooAPP plug list opens StartActivity and a non-empty one opens the
                // device list.
                if (Build.VERSION.SDK_INT < 18) {
                    new Toast(mContext);
                    Toast to = Toast.makeText(mContext, "你的手机不支持BLE4.0", Toast.LENGTH_LONG);
                    to.show();
                } else {
                    Intent m_blue = new Intent();
                    if (WnHooAPP.getPlugList().isEmpty()) {
                        m_blue.setClass(mContext, StartActivity.class);
                    } else {
                        m_blue.setClass(mContext, LightDeviceListActivityV2.class);
                    }

                    startActivity(m_blue);
                }

                break;
            case R.id.imb_main_help:
                // 帮助界面
                if (!isWebUrl(HelpURL)) {
                    new Toast(mContext);
                    Toast to = Toast.makeText(mContext, getString(R.string.no_help), Toast.LENGTH_SHORT);
                    to.show();
                    return;
                }
                // The page opens in AboutActivityweb with the address and title passed as the URL
                // and Title extras; any exception from startActivity is swallowed.
                try {
                    Intent help = new Intent();
                    help.putExtra("URL", HelpURL);
                    help.putExtra("Title", getString(R.string.main_help));
                    help.setClass(mContext, AboutActivityweb.class);
                    startActivity(help);
                } catch (Exception e) {

                }
                break;
            case R.id.imb_main_smile:
                // 笑脸
                try {
                    Intent smile = new Intent();
                    smile.setClass(mContext, RebootHelpActivity.class);
                    startActivity(smile);
                } catch (Exception e) {
                }
                break;
            case R.id.imb_main_qrcode:
                // 二维码


                break;
            case R.id.ll_leida:
                Intent i_leida = new Intent();
                // An empty LeidaURL means no shop reply has set one yet, so a fixed address is
                // used; the scheme check below still applies to it.
                if (LeidaURL.length() <= 0) {
                    LeidaURL = "http://leida.example/m/page";
                }
                if (!isWebUrl(LeidaURL)) {
                    break;
                }
                try {
                    i_leida.putExtra("URL", LeidaURL);
                    i_leida.putExtra("Title", getString(R.string.main_leida));
                    i_leida.setClass(mContext, AboutActivityweb.class);
                    startActivity(i_leida);
                } catch (Exception e) {
                }
                break;
            case R.id.ll_addinfo:
                layout_add.setVisibility(View.GONE);
                local_device_bar_top.setClickable(true);
                isHideAdd = true;
                Intent add_contact = new Intent(mContext, AddHostActivity.class);
                mContext.startActivity(add_contact);
                break;
            case R.id.ly_newMessage:
                // GoToURl comes from a reply or a broadcast and may be null or any text; only web
                // addresses go on to be opened.
                if (!isWebUrl(GoToURl)) {
                    return;
                }

                try {
                    Intent i_newMessage = new Intent();
                    i_newMessage.setAction(Intent.ACTION_VIEW);
                    Uri URL_newMessage = Uri.parse(GoToURl);
                    i_newMessage.setData(URL_newMessage);
                    // The tap is recorded before startActivity, so it counts even when no app can
                    // open the address and the exception is swallowed.
                    TouchMessage(); // 点击记录
                    startActivity(i_newMessage);
                } catch (Exception e) {
                }
                break;

            case R.id.fragment_main:
                //点击框外关闭雷达效果
                if (ll_leida.getVisibility() == View.VISIBLE) {
                    ll_leida.setVisibility(View.GONE);
                    nowView.findViewById(R.id.scv_leida).setVisibility(View.GONE);
                }
                break;
            case R.id.no_scroll_list_view:
                mPullRefreshListView.setFocusable(false);
                mListView.setFocusable(false);
                break;

            default:
                break;
        }

    }

    public void onPause() {
        // Passes false to MainThread.setOpenThread while the fragment is out of the foreground and
        // true again in onResume; isActive mirrors the same state.
        MainThread.setOpenThread(false);
        super.onPause();
        isActive = false;
    }

    ;

    public void onResume() {
        super.onResume();
        MainThread.setOpenThread(true);
        isActive = true;
    }

    ;

    public void onDestroy() {
        super.onDestroy();
        Log.e("my", "onDestroy");
    }

    ;

    public void onDestroyView() {
        // Uses the same context that regFilter registered on; the flag stops a second unregister,
        // which would throw.
        if (isRegFilter) {
            mContext.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        super.onDestroyView();
    }

    /**
     * Field initializers run at construction, so this is already set when regFilter reads it, even
     * though it is declared further down.
     */
    String Action_ReceiveNewMessage = "GET_NEWMESSAGES";
    /**
     * Lets other code show a banner by broadcasting this action with msg_title, msg_img and
     * msg_url extras; onReceive runs on the main thread, so it can touch views. Missing extras
     * arrive as null: the title is blank, no image is fetched, and a tap does nothing because null
     * fails isWebUrl.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Action_ReceiveNewMessage)) {
                setNewMessage(intent.getStringExtra("msg_title"), intent
                                .getStringExtra("msg_img"),
                        intent.getStringExtra("msg_url"));
            }
        }
    };
}
