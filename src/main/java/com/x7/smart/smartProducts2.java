/*
 * Builds and drives the Android views for one smart product tied to a contact: a selectable tile,
 * a site row, a full-screen control dialog and a long-press menu for renaming, deleting or moving
 * the product to a group. The product's ID, name, type and status live in fields, and the display
 * name is read from the local smart-product table, falling back to the type. Site status flows one
 * way: a stored or received "&site!value#" string is parsed into Sites_Status, shown on tagged
 * TextViews, and later re-encoded by updsSiteStatus to be saved locally, saved over the network
 * and sent to the device. context and contact must be set before any view is built, and the
 * isGetSiteStatus, isActivity and isSleep flags are shared with the background polling threads.
 */
package com.x7.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.CusInputDialog;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class smartProducts2 {
    String Type;
    String ID;
    String Name;
    String Status;
    Context context;
    Contact contact;
    Handler handler;

    /**
     * When isActivity is false the getStatus loop stops; DoExit clears it. When isSleep is true
     * the loop runs but sends nothing. isGetSiteStatus is set by updSiteProStatusData and ends the
     * getSiteProStatus polling thread.
     */
    String CurrentMode;

    Boolean isActivity =false;
    Boolean isGetStatus = false;
    Boolean isSleep = false;
    Boolean isGetSiteStatus = false;
    ArrayList<String> Statuses;
    ArrayList<String> Sites_Status;
    Boolean isDeled = false;


    /**
     * If the lookup throws, String_Names stays an empty object and the name falls back to Type. If
     * the record exists but has no "SmartName", Name keeps its previous value. The result is
     * pushed to the tile label through ResetName.
     */
    public String getNames(String ContID,String ID){
        JSONObject String_Names = new JSONObject();
        try {
            String_Names = PafX7DB.SmartDB.SmartProducts.getSmartPro(ID,ContID).getJSONObject(0);
        }catch (Exception e){e.printStackTrace();}
        if(String_Names!=null && String_Names.length()!=0) {
            try{
               Name = String_Names.getString("SmartName");
            }catch (Exception e){}
        }else{
            Name = Type;
        }
        ResetName(Name);
       return  Name;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String value) {
        GroupID = value;
    }

    /**
     * "0" matches the synthetic "All" entry that showGroupChoose puts first in its list.
     */
    String GroupID = "0";

    public void setContext(Context context){this.context = context;}

    /**
     * This is how many switch views updSiteProStatusData walks, and how many two-bit slots it asks
     * for when splitting a status value.
     */
    int SwitchNum;

    /**
     * Uses only the second character. A digit is taken as its value, so "A5" gives 5, and any
     * other character falls back to its char code, so "Ax" gives 120. A msg shorter than two
     * characters throws out of the fallback as well.
     */
    public static ArrayList<String> getStatusBymsg(String msg){
        int sta = 0;
        try {
            sta = Integer.parseInt(""+msg.charAt(1));
        }catch (Exception e){
            sta = (int)msg.charAt(1);
        }
        return PafStringTool.convertInt2Byte(Integer.parseInt(""+sta),1);
    }
    public void updSiteProStatusData(String selectedSiteNum,String status){
        // This is set before parsing, so a pending getSiteProStatus thread stops even if the parse
        // below fails. With status "&3!12#", split("!")[1] is "12#" and split("#")[0] is "12", so
        // tempStatus is 12.
        isGetSiteStatus = true;
            try {
                // status has the form "&<site>!<value>#"
                int tempStatus = Integer.parseInt(status.split("!")[1].split("#")[0]);

                // The row is stored with group "-1", and ll_SiteChildern must already be set
                // through showSiteChildrenLay(LinearLayout, ...). Otherwise the lookups throw and
                // the catch below swallows the error.
                PafX7DB.SmartDB.SmartSite.updSmartSiteStatus(ID, status, ""+selectedSiteNum, "-1", contact.contactId);
                // IDs starting with "5" keep the whole value as one entry. Other IDs split it into
                // SwitchNum two-character entries.
                if (ID.startsWith("5")) {
                    Sites_Status = new ArrayList<>();
                    Sites_Status.add(tempStatus + "");
                }else{
                    Sites_Status = PafStringTool.convertInt2Byte(tempStatus, 2, SwitchNum);
                }
                TextView tx_SiteSwitch;
                for (int i = 0; i < SwitchNum; i++) {
                    if (ID.startsWith("5")) {
                        tx_SiteSwitch =(TextView)ll_SiteChildern.findViewWithTag(ID + "_SITE_SWITCH_" + i);
                        changeSiteBk(tx_SiteSwitch, WindowsAndMotor.ConvertSiteStatusToNomal(Sites_Status.get(0)));
                    }else if(ID.startsWith("6")) {
                        // For IDs starting with "6", every pass of the loop writes the same
                        // "SiteSet_" view, and only entry 0 decides the text.
                        if(Sites_Status.get(0).equals("00")){
                            (tx_SiteSwitch = (TextView)ll_SiteChildern.findViewWithTag("SiteSet_" + ID)).setText("pass");
                        }else{
                            (tx_SiteSwitch = (TextView)ll_SiteChildern.findViewWithTag("SiteSet_" + ID)).setText("setted");}
                    }else {
                        tx_SiteSwitch = (TextView) ll_SiteChildern.findViewWithTag(ID + "_SITE_SWITCH_" + i);
                        // The list is read back to front, so switch 0 shows the last entry and
                        // switch SwitchNum-1 shows the first.
                        changeSiteBk(tx_SiteSwitch, Sites_Status.get(SwitchNum - i - 1));
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
    }
    public void StopSite(){
    }

    /**
     * The label is found by the ID+"_Name" tag that GetAControlMain gives the name TextView.
     * Before that tile exists ll_Main is null, and the exception is ignored, so only the field
     * changes.
     */
    public void ResetName(String Name){
        this.Name = Name;
        TextView tx_Name;
        try{
            tx_Name = (TextView)ll_Main.findViewWithTag(ID+"_Name");
            tx_Name.setText(Name);
        }catch (Exception e){}
    }
    public RelativeLayout getMain(){return ll_Main;}
    RelativeLayout ll_Main;
    public void showControlChildern (RelativeLayout parent){
    }
    /**
     * rl_Childern and parent_Control must both be assigned before this call, or it throws.
     */
    public void removeChildern(){
        parent_Control.removeView(rl_Childern);
    }
    RelativeLayout rl_Childern;
    AlertDialog alert_Control;
    RelativeLayout parent_Control;
    RelativeLayout parent_Site;
    LinearLayout ll_SiteChildern;
    LinearLayout ll_SiteMain;
    public static String LastID = "";

    public void DoExit(){
        isActivity = false;
    }
    public void showSiteChildrenLay(RelativeLayout parent,String selectedSite){}
    /**
     * Only records the container. updSiteProStatusData later searches it for the tagged switch
     * views.
     */
    public void showSiteChildrenLay(LinearLayout parent,String selectedSite){
        ll_SiteChildern = parent;
    }

    ScrollView sc_MainSmart;
    LinearLayout ll_ControlChildern;
    public void CreateASiteMain(RelativeLayout argparent_Site,LinearLayout argparent_IDS,Handler arghandler,final String SelectSiteNum){
        // A row that already holds a view tagged ID+"_Name" is left alone, so calling this again
        // does not add a duplicate row.
        if(context == null || contact ==null){
            return;
        }
        if(argparent_IDS.findViewWithTag(ID+"_Name")!=null){
            return;
        }
        parent_Site = argparent_Site;
        handler = arghandler;
        // The row height is 7.5% of the screen height.
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = (int) (PafEntity.ViewCon.getScreenHeight(context)*0.075);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w,h);


        ll_SiteMain = new LinearLayout(context);
        ll_SiteMain.setLayoutParams(param);
        ll_SiteMain.setOrientation(LinearLayout.VERTICAL);
        ll_SiteMain.setTag(ID+"_Name");

        TextView tx_name =  new TextView(context);
        TextView tx_Status  = new TextView(context);

        getNames(contact.contactId,ID);
        tx_name.setText(Name);
        tx_name.setTextColor(Color.WHITE);
        tx_name.setTextSize(14);
        tx_name.setWidth((int)context.getResources().getDimension(R.dimen.main_smart_Pro_width));
        tx_name.setHeight((int)context.getResources().getDimension(R.dimen.main_smart_Pro_height));
        tx_name.setGravity(Gravity.CENTER);
        tx_Status.setText("");
        // tx_Status is tagged but never added to ll_SiteMain.
        tx_Status.setTag(ID+"_Status");

        ll_SiteMain.addView(tx_name);

        ll_SiteMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parent_Site is a RelativeLayout, so this picks the RelativeLayout overload,
                // whose body here is empty.
                showSiteChildrenLay(parent_Site,SelectSiteNum);
            }
        });

        // getALine(-1, 1) makes a one-pixel grey divider, because -1 is
        // LinearLayout.LayoutParams.MATCH_PARENT. The row is wrapped in one divider above and one
        // below.
        argparent_IDS.addView( getALine(-1,1));
        argparent_IDS.addView(ll_SiteMain);
        argparent_IDS.addView( getALine(-1,1));
    }

    /**
     * A tap calls this with true to show the orange selected background. Dismissing the control
     * dialog calls it with false to restore the white one.
     */
    public void resetisSelected(Boolean isSelected){
        if(isSelected){
            ll_Main.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
        }else{
            ll_Main.setBackgroundResource(R.drawable.smarttextbggroup_ffwhite_1ws_0c);
        }
    }



    /**
     * Sizes come from w, which is 75% of the screen width. On a 1080-pixel screen w is 810, so the
     * tile is 270 by 253 (810/3.2 truncated), the logo is 162 by 90, the logo's top margin is
     * 270/7 = 38 and the name's top margin is 162. contact must be non-null, because getNames
     * reads contact.contactId.
     */
    public RelativeLayout GetAControlMain(){
        int w = (int) (PafEntity.ViewCon.getScreenWidth(context)*0.75);

        TextView tx_ProLogo = new TextView(context);
        TextView tx_name =  new TextView(context);
        TextView tx_Status  = new TextView(context);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w/3, (int) (w/3.2));
        RelativeLayout.LayoutParams pa_tx1 = new RelativeLayout.LayoutParams(w/5,w/9);
        RelativeLayout.LayoutParams pa_tx2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        ll_Main = new RelativeLayout(context);
        ll_Main.setLayoutParams(param);
        ll_Main.setBackgroundResource(R.drawable.smarttextbggroup_ffwhite_1ws_0c);

        pa_tx1.alignWithParent=true;
        pa_tx2.alignWithParent=true;
        pa_tx1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pa_tx2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pa_tx1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pa_tx2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pa_tx1.topMargin = (w/3)/7;
        pa_tx2.topMargin = w/5;

        getNames(contact.contactId,ID);
        tx_ProLogo.setBackgroundResource(ProductInfo.getDrawIDByID(ID));
        tx_name.setText(Name);
        tx_name.setTextColor(Color.argb(255, 136, 136, 136));
        tx_name.setTextSize(11);
        // ResetName later finds the label by this tag.
        tx_name.setTag(ID+"_Name");
        tx_name.setGravity(Gravity.CENTER);

        tx_ProLogo.setLayoutParams(pa_tx1);
        tx_name.setLayoutParams(pa_tx2);

        tx_Status.setText("");
        tx_Status.setTag(ID+"_Status");

        ll_Main.addView(tx_ProLogo);
        ll_Main.addView(tx_name);

          ll_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetisSelected(true);
                showControlDialog();
            }
        });
          // Returning true consumes the long press, so the click listener does not also fire and
          // open the control dialog.
          ll_Main.setOnLongClickListener(new View.OnLongClickListener() {
              @Override
              public boolean onLongClick(View v) {
                  showModifyPros();
                  return true;
              }
          });

      return ll_Main;

    }

    /**
     * Has the same geometry as GetAControlMain, but the logo is a w/9 square and its top margin is
     * (w/3)/6. It has a grey-bordered background, no text or listeners, and tags of -1 instead of
     * ID-based ones. It needs no product instance.
     */
    public static RelativeLayout GetAEmptyControlMain(Context context){
        int w = (int) (PafEntity.ViewCon.getScreenWidth(context)*0.75);

        TextView tx_ProLogo = new TextView(context);
        TextView tx_name =  new TextView(context);
        TextView tx_Status  = new TextView(context);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w/3, (int) (w/3.2));
        RelativeLayout.LayoutParams pa_tx1 = new RelativeLayout.LayoutParams(w/9,w/9);
        RelativeLayout.LayoutParams pa_tx2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout ll_Main = new RelativeLayout(context);
        ll_Main.setLayoutParams(param);
        ll_Main.setBackgroundResource(R.drawable.smartbgbase_ffw_1gs_0c);

        pa_tx1.alignWithParent=true;
        pa_tx2.alignWithParent=true;
        pa_tx1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pa_tx2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pa_tx1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pa_tx2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pa_tx1.topMargin = (w/3)/6;
        pa_tx2.topMargin = w/5;

        tx_name.setText("");
        tx_name.setTextColor(Color.argb(255, 136, 136, 136));
        tx_name.setTextSize(11);
        tx_name.setTag(-1);
        tx_name.setGravity(Gravity.CENTER);

        tx_ProLogo.setLayoutParams(pa_tx1);
        tx_name.setLayoutParams(pa_tx2);

        tx_Status.setText("");
        tx_Status.setTag(-1);

        ll_Main.addView(tx_ProLogo);
        ll_Main.addView(tx_name);

        return ll_Main;

    }



    /**
     * showControlChildern fills rl_Control before the dialog opens. In this class that method has
     * an empty body.
     */
    public void showControlDialog(){

        int w = PafEntity.ViewCon.getScreenWidth(context);
        int h = PafEntity.ViewCon.getScreenHeight(context);

        alert_Control = new AlertDialog.Builder(context).create();

        RelativeLayout rl_Control = new RelativeLayout(context);

        RelativeLayout.LayoutParams pa_Control = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl_Control.setLayoutParams(pa_Control);

        showControlChildern(rl_Control);

        // show() runs before the size and content are set, so the dialog's window exists when its
        // attributes are overwritten to the full screen size and its content is replaced.
        alert_Control.show();
        WindowManager.LayoutParams lp =alert_Control.getWindow().getAttributes();
        lp.width =w;
        lp.height = h;
        alert_Control.getWindow().setAttributes(lp);
        alert_Control.setContentView(rl_Control);
        alert_Control.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetisSelected(false);
            }
        });

    }

    /**
     * The three buttons line up with the message codes the handler receives: 0 is rename, with the
     * typed text in msg.obj; 1 is delete; 2 is choose a group. Name is passed as the dialog's
     * starting text.
     */
    private void showModifyPros() {

            CusInputDialog alert = new CusInputDialog(context);

            String[] Buttons = {context.getString(R.string.Modify_changename), context.getString(R.string.Modify_del), context.getString(R.string.smartMenu_House)};

            alert.resetButtonNum(3);
            alert.resetButtonText(Buttons);
            alert.resetMaxLenght(6);

        Handler handler_modAlert = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String Name = msg.obj.toString();
                        SaveData(ID, Name);
                        break;
                    // Only a broadcast carrying the product ID is sent here. The database rows are
                    // removed by DelData, not by this branch.
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(PafActions.PafSmartActions.ACTION_SMARTPRODELSUC);
                        intent.putExtra("ID", ID);
                        context.sendBroadcast(intent);
                        break;
                    case 2:

                        showGroupChoose();

                        break;
                }
                return false;
            }
        });

            alert.initilize(handler_modAlert, context.getString(R.string.Modify_config), Name);
        }


    /**
     * The list always starts with an "All" entry whose GroupID is "0", followed by the contact's
     * groups. When the lookup returns null, "All" is the only entry. The scroll area is five rows
     * high.
     */
    private void showGroupChoose(){
        int w = PafEntity.ViewCon.getScreenWidth(context, 0.25);
        int h = PafEntity.ViewCon.getScreenHeight(context, 0.07);

        JSONArray tempHouse = PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID(contact.contactId);

        LinearLayout ll_HouseChoose = new LinearLayout(context);
        TextView tx_Title = new TextView(context);
        ScrollView sc_list = new ScrollView(context);
        LinearLayout ll_list = new LinearLayout(context);


        LinearLayout.LayoutParams pa_sc = new LinearLayout.LayoutParams(w, h * 5);
        RelativeLayout.LayoutParams pa_list = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (tempHouse == null) {
            tempHouse = new JSONArray();
        }

        JSONObject tempAll = new JSONObject();
        try {

            tempAll.put("GroupID", "0");
            tempAll.put("GroupName", context.getString(R.string.smartGroup_All));
            tempAll.put("ContID", contact.contactId);
            JSONArray tempList = new JSONArray();
            tempList.put(tempAll);
            for (int i = 0; i < tempHouse.length(); i++) {
                tempList.put(tempHouse.get(i));
            }
            tempHouse = tempList;
        } catch (Exception e) {

        }


        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.show();
        alert.setContentView(ll_HouseChoose);

        sc_list.setLayoutParams(pa_sc);
        ll_list.setLayoutParams(pa_list);

        ll_HouseChoose.setOrientation(LinearLayout.VERTICAL);

        ll_HouseChoose.setGravity(Gravity.CENTER);

        sc_list.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);

        ll_list.setOrientation(LinearLayout.VERTICAL);

        tx_Title.setHeight(h);
        tx_Title.setWidth(w);
        tx_Title.setTextColor(Color.WHITE);
        tx_Title.setGravity(Gravity.CENTER);

        tx_Title.setText(context.getString(R.string.smartHouse_set) + "[" + Name + "]\n" + context.getString(R.string.smartHouse_setto));
        tx_Title.setTextSize(11);

        tx_Title.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);

        try {
            for (int i = 0; i < tempHouse.length(); i++) {
                JSONObject Data = tempHouse.getJSONObject(i);
                TextView tx_item = new TextView(context);
                // Each item's tag is the group ID as an Integer. A GroupID that is not numeric
                // throws, and the outer catch then stops adding the remaining items.
                tx_item.setTag(Integer.parseInt(Data.getString("GroupID")));

                tx_item.setHeight(h);
                tx_item.setWidth(w);
                tx_item.setTextColor(Color.BLACK);
                tx_item.setGravity(Gravity.CENTER);

                tx_item.setTextSize(11);
                tx_item.setText(Data.getString("GroupName"));

                tx_item.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);

                tx_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The tapped group is saved to both the local and the network product
                            // tables, with the current Name and Status. The broadcast's "GroupID"
                            // extra carries the product ID, and the chooser then closes.
                            GroupID = v.getTag().toString();
                        PafX7DB.SmartDB.SmartProducts.addSmartID(ID, Name, Status, contact.contactId, GroupID);
                        PafX7DB.SmartDB_NET.SmartProducts.addSmartID(ID, Name, Status, contact.contactId, GroupID);
                        Toast.makeText(context, R.string.smartHouse_suc,Toast.LENGTH_SHORT).show();

                        Intent it = new Intent();
                        it.putExtra("GroupID",ID);
                        it.setAction(PafActions.PafSmartActions.ACTION_SMARTHOUSEREFRESHPROLIST);
                        context.sendBroadcast(it);
                        alert.dismiss();
                    }
                });
                ll_list.addView(tx_item);
            }
        } catch (Exception e) {

        }

        sc_list.addView(ll_list);
        ll_HouseChoose.addView(tx_Title);
        ll_HouseChoose.addView(sc_list);


    }


    /**
     * The parameter ID shadows the field. The local update writes status "0", the network call
     * re-adds the row with the current GroupID, and the on-screen label is refreshed last.
     */
    public void SaveData(String ID,String Name){
        PafX7DB.SmartDB.SmartProducts.updSmartID(ID, Name,"0", contact.contactId);
        PafX7DB.SmartDB_NET.SmartProducts.addSmartID(ID, Name,"0", contact.contactId,GroupID);
        ResetName(Name);
    }

    /**
     * Removes the product row for this contact from both the local and the network tables. It does
     * not touch the isDeled flag.
     */
    public void DelData(String ID){
        PafX7DB.SmartDB.SmartProducts.delSmartID(ID,contact.contactId);
        PafX7DB.SmartDB_NET.SmartProducts.delSmartIDBySmartID(ID,contact.contactId);
    }



    /**
     * Only raises the flag; no data or view is removed.
     */
    public void DelADev(){
        isDeled = true;
    }
    public void setDel(Boolean value){isDeled = value;}
    public Boolean getisDel(){return  isDeled;}

    /**
     * These are public int codes. 0x4d43 is left out of this run because it belongs to
     * SMART_MAIN_CLICKED below.
     */
    public static final int SMART_SHOW_MAIN = 0x4d41;
    public static final int SMART_SHOW_PRO = 0x4d42;
    public static final int SMART_SHOW_SWITCH = 0x4d44;
    public static final int SMART_MAIN_MOD = 0x4d45;
    public static final int SMART_SHOWRF = 0x5246;



    public static final int SMART_REFRESH_PROLIST = 0x4d39;

    public static final int SMART_REMOVEPROIDS = 0x726d;
    public static final int SMART_REMOVEPROIDSDATA = 0x726e;

    public static final int SMART_MAIN_CLICKED = 0x4d43;

    /**
     * Maps a two-character site code to a label. "00" and any unknown code both give the pass
     * text, and "01" gives cancel.
     */
    public String getSiteStringByStatus(String SiteStatus){
        String tempSite = "";
        switch (SiteStatus){
            case "00":
                tempSite = context.getString(R.string.smartSite_pass);
                break;
            case "01":
                tempSite = context.getString(R.string.smartSite_cancel);
                break;
            case "10":
                tempSite = context.getString(R.string.smartSite_on);
                break;
            case "11":
                tempSite = context.getString(R.string.smartSite_off);
                break;
            default:
                tempSite = context.getString(R.string.smartSite_pass);
        }

        return tempSite;

    }



    public View getALine(int w,int h){
        View v = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
        v.setLayoutParams(lp);
        v.setBackgroundColor(Color.GRAY);
        return v;
    }


    /**
     * Despite the name, this sets the view's text, not its background. "01" is not matched here,
     * so like any unknown code it shows the pass text rather than cancel.
     */
    public void changeSiteBk(TextView tx,String Status){
        switch (Status){
            case "00":
                tx.setText(getStringByStatus("00"));
                break;
            case "10":
                tx.setText(getStringByStatus("10"));
                break;
            case "11":
                tx.setText(getStringByStatus("11"));
                break;
            default:
                tx.setText(getStringByStatus("00"));
                break;
        }
    }

    /**
     * Same mapping as getSiteStringByStatus, kept private for changeSiteBk.
     */
    private String getStringByStatus(String Status){
        String tempString = "";
        switch (Status){
            case "00":
                tempString = context.getString(R.string.smartSite_pass);
                break;
            case "01":
                tempString = context.getString(R.string.smartSite_cancel);
                break;
            case "10":
                tempString = context.getString(R.string.smartSite_on);
                break;
            case "11":
                tempString = context.getString(R.string.smartSite_off);
                break;
            default:
                tempString = context.getString(R.string.smartSite_pass);
                break;
        }
        return tempString;
    }

    /**
     * Sites_Status must already be filled by updSiteProStatusData. IDs starting with "5" send
     * their single entry as-is, while others pack the list back into one integer, giving for
     * example "&2!5#" for site "2" and value 5.
     */
    public void updsSiteStatus(String selectedSite,String Group){
        String str_Status_MO;

                if(ID.startsWith("5")){
                    str_Status_MO =  "&" + selectedSite + "!" + Sites_Status.get(0) + "#";

                }else{
                    str_Status_MO =  "&" + selectedSite + "!" + PafStringTool.convertByte2Int(Sites_Status) + "#";
                }


        PafX7DB.SmartDB.SmartSite.updSmartSiteStatus(ID, str_Status_MO, ""+selectedSite, Group, contact.contactId);
        PafX7DB.SmartDB_NET.SmartSite.x7SmartSiteStatus_Add(ID, str_Status_MO, ""+selectedSite, Group, contact.contactId);
        PAF1001WS4Phone ws = new PAF1001WS4Phone();
        // A value of -1 is still stored in both tables but is not sent to the device. The success
        // toast shows in both cases.
        if(!str_Status_MO.contains("!-1")) {
            ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.site.addSite(ID, str_Status_MO));
        }
        Toast.makeText(context,R.string.set_wifi_success,Toast.LENGTH_SHORT).show();
    }



    /**
     * The cached local row is tried first. If it is found, it is displayed and no request is sent.
     */
    protected void getSiteProStatus(String selectedSiteNum){


        final String tempsiteNum = selectedSiteNum;

        JSONObject arr_Site = new JSONObject();

        try {
            arr_Site =  PafX7DB.SmartDB.SmartSite.getSmartSiteStatusByID(ID,selectedSiteNum).getJSONObject(0);
            if (arr_Site != null && arr_Site.length()>0) {
                updSiteProStatusData(  arr_Site.getString("SiteNum"),  arr_Site.getString("Status"));
                return;
            }
        }catch (Exception e1){}


        isGetSiteStatus = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // Sends up to nine getSite requests, two seconds apart. The loop stops early once
                // updSiteProStatusData sets isGetSiteStatus. tempsiteNum must be numeric, or
                // parseInt throws inside the thread.
                while(!isGetSiteStatus && ++i<10){
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    ws.sendCusData(contact.contactId,contact.contactPassword, x7SmartProtocol.site.getSite(ID,Integer.parseInt(tempsiteNum)));
                    try{
                        Thread.sleep(2000);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * isActivity is set true before the thread starts, so a DoExit call made after this one stops
     * the loop.
     */
    public void getStatus(){
        isGetStatus = false;
            isActivity = true;
            Thread T = new Thread(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                // Starting at 0, ++i < 2 lets the body run once. So at most one status request is
                // sent, followed by a five-second sleep before the thread ends.
                while (isActivity && ++i < 2) {
                    if (!isSleep) {
                        ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Switch.getStatus(ID));
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {

                    }
                }
            }
        });
        T.start();
    }


    /**
     * Returns the digit at position i, or 0 when that character is not a digit or i is out of
     * range. For "51A", index 0 gives 5 and index 2 gives 0.
     */
    public static int getID(String ID, int i) {
        int i1 = 0;
        try {
            i1 = Integer.parseInt(""+ID.charAt(i));
        }catch (Exception e){}

        return  i1;
    }

    /**
     * Blocks the calling thread for time milliseconds. An interrupt ends the wait early and only
     * prints the stack trace.
     */
    public void sleep(int time){
        try {
            Thread.sleep(time);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
    }
}
