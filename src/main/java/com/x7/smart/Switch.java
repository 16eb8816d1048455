/*
 * Models a multi-switch device with one on/off state per switch in Statuses and one two-character
 * site state per switch in Sites_Status, both sized from the ID. Both lists store switch i at
 * index SwitchNum - i - 1. showControlChildern builds one button per switch, tagged so that
 * switchChange(int, ...) can find it later. Taps send commands through openI/closeI and restyle at
 * once, while updateStatus parses device reports into the lists and restyles the same tagged
 * buttons. The site layouts let each switch's site state be cycled by taps and submitted with the
 * OK button through updsSiteStatus. Until showControlChildern has run, status updates change only
 * the lists, because no tagged buttons exist yet.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;
import com.caldevia.Relay;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

public class Switch extends smartProducts {

    boolean isLongClick = false;

    /**
     * An ID whose second character is '3' gives SwitchNum 3, Statuses ["0","0","0"] and
     * Sites_Status ["00","00","00"]. A non-digit there makes parseInt throw, and a one-character
     * ID makes charAt(1) throw. With an empty ID the lists are not created here.
     */
    public Switch(String ID, Context context, Contact contact) {
        this.ID = ID;
        this.context = context;
        this.contact = contact;
        if (!"".equals(ID)) {
            this.Type = ProductInfo.getTypeByID(ID);
            // the second character of the ID holds the number of switches
            SwitchNum = Integer.parseInt(ID.charAt(1) + "");

            Statuses = new ArrayList<>();
            Sites_Status = new ArrayList<>();
            for (int i = 0; i < SwitchNum; i++) {
                Statuses.add("0");
                Sites_Status.add("00");
            }
        }

        // This placeholder lets switchChange(int, ...) be called before the panel is shown: its
        // tag lookups find nothing and change nothing. showControlChildern replaces it.
        ll_ControlChildern = new LinearLayout(context);
        ll_ControlChildern.setOrientation(LinearLayout.HORIZONTAL);
        Name = ProductInfo.getTypeByID(ID);
    }

    /**
     * Switch i is read from the reversed index, so with three switches switch 0 comes from index
     * 2. Returns an empty string when Statuses is null.
     */
    public String getOneStatus(int i) {
        String str_temp = "";
        if (Statuses != null) {
            str_temp = Statuses.get(SwitchNum - i - 1);
        }
        return str_temp;
    }

    public void updateStatus(String Status) {
        isGetStatus = true;

        // The 'f'/'n' test runs before 's'/'m', so a string holding both kinds is handled here.
        // The second character is the 1-based switch number, and a leading 'f' means off, anything
        // else on. For "n2" with SwitchNum 3, index 3 - 2 = 1 is set to "1" and button tag 1 is
        // restyled, which matches the reversed rule for i = 1.
        if (Status.contains("f") || Status.contains("n")) {
            int tempnum = Integer.parseInt("" + Status.charAt(1));
            String s = "0";
            if (Status.startsWith("f"))
                s = "0";
            else
                s = "1";
            Statuses.set(SwitchNum - tempnum, s);
            switchChange(tempnum - 1, s);

        } else if (Status.contains("s") || Status.contains("m")) {

            // The number is taken between the first occurrence of the leading character and the
            // first '#', so "s21#" gives 21. If '#' is missing, indexOf returns -1 and substring
            // throws.
            String opt = "" + Status.charAt(0);
            int Num = Integer.parseInt(Status.substring(Status.indexOf(opt) + 1, Status.indexOf('#')));
            // Values above 7 carry a single switch. Values of 7 or less are instead expanded by
            // PafStringTool.convertInt2Byte into a whole new list.
            if (Num > 7) {
                // tens digit is the switch number, units digit its state
                int temswitch = Num / 10;
                int tempstatus = Num % 10;
                String s = "0";
                if (tempstatus == 0)
                    s = "0";
                else
                    s = "1";
                // For "s21#" with SwitchNum 3, temswitch 2 and state 1 set index 3 - 2 = 1 to "1"
                // and restyle button tag 1.
                Statuses.set(SwitchNum - temswitch, s);
                switchChange(temswitch - 1, s);
            } else {
                // The returned list replaces Statuses outright, so its length and order become the
                // stored states. Entry j is then shown on button tag SwitchNum - j - 1, the same
                // reversed mapping used elsewhere.
                Statuses = PafStringTool.convertInt2Byte(Num, 1, SwitchNum);
                int size = Statuses.size();
                for (int j = size - 1; j >= 0; j--) {
                    switchChange(SwitchNum - j - 1, "" + Statuses.get(j));
                }
            }

        } else if (Status.contains("wa")) { // wifi设备连接WIFI结果返回
            // Reached only when the string holds none of 'f', 'n', 's' or 'm', since those
            // branches are tested first.
            Toast.makeText(context, R.string.set_wifi_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * UI 改变开关的打开关闭
     *
     * @param tag    第i个开关
     * @param status 打开或关闭
     */
    public void switchChange(int tag, String status) {
        // Buttons are looked up by the tag ID + "," + tag set in showControlChildern. When the
        // panel is not built or the tag is out of range, nothing changes. Any status other than
        // "0" is styled as on.
        if (ll_ControlChildern.findViewWithTag(ID + "," + tag) != null) {
            if (status.equals("0")) {
                ll_ControlChildern.findViewWithTag(ID + "," + tag)
                        .setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                ((TextView) ll_ControlChildern.findViewWithTag(ID + "," + tag)).setText("已关");
                ((TextView) ll_ControlChildern.findViewWithTag(ID + "," + tag))
                        .setTextColor(Color.argb(255, 224, 224, 224));
            } else {
                ((TextView) ll_ControlChildern.findViewWithTag(ID + "," + tag)).setText("已开");
                ((TextView) ll_ControlChildern.findViewWithTag(ID + "," + tag))
                        .setTextColor(Color.argb(180, 0, 0, 0));
                ll_ControlChildern.findViewWithTag(ID + "," + tag)
                        .setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
            }
        }
    }

    /**
     * UI 改变开关的打开关闭
     *
     * @param temp   开关按钮
     * @param status 打开或关闭
     */
    public void switchChange(TextView temp, String status) {
        // Same styling as the tag-based overload, applied directly to a view. This is needed while
        // buttons are being built, because they are not yet attached to ll_ControlChildern and a
        // tag lookup would miss them.
        if (status.equals("0")) {
            temp.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
            temp.setText("已关");
            temp.setTextColor(Color.argb(255, 224, 224, 224));
        } else {
            temp.setText("已开");
            temp.setTextColor(Color.argb(180, 0, 0, 0));
            temp.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
        }
    }

    /**
     * Control Childern
     */
    @Override
    public void showControlChildern(RelativeLayout parent) {
        getStatus();
        RelativeLayout temp = parent;

        int w = PafEntity.ViewCon.getScreenWidth(context);
        int h = PafEntity.ViewCon.getScreenHeight(context);
        RelativeLayout.LayoutParams isc_par = new RelativeLayout.LayoutParams(w, h);

        RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams((int) (w * 0.75), ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams rl_Name = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams ll_par_IDS = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ll_pa_Buttons = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rl_Name.alignWithParent = true;
        rl_Name.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl_Name.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_Name.topMargin = (int) (h * .1);

        ll_par_IDS.alignWithParent = true;
        ll_par_IDS.topMargin = (int) (h * .2);
        ll_pa_Buttons.setMargins(15, 15, 15, 15);
        ll_par_IDS.addRule(RelativeLayout.CENTER_IN_PARENT);

        ll_par.alignWithParent = true;
        ll_par.bottomMargin = 0;
        ll_par.topMargin = 0;

        // A fresh layout replaces the earlier one, so later switchChange(int, ...) calls from
        // updateStatus and taps reach the buttons of the most recently shown panel.
        ll_ControlChildern = new LinearLayout(context);
        ll_ControlChildern.setLayoutParams(ll_par_IDS);

        rl_Childern = new RelativeLayout(context);
        rl_Childern.setLayoutParams(ll_par);
        rl_Childern.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
        rl_Childern.addView(ll_ControlChildern);
        rl_Childern.setTag("ChildernControl_" + ID);

        // 型号名称
        TextView tx_Name = new TextView(context);
        tx_Name.setLayoutParams(rl_Name);
        tx_Name.setText(Name);
        tx_Name.setGravity(Gravity.CENTER);
        tx_Name.setTextSize(12);
        tx_Name.setTextColor(Color.rgb(255, 255, 255));

        // 开关单元
        ArrayList<TextView> Buttons = new ArrayList<>();
        for (int i = 0; i < SwitchNum; i++) {
            final int tempi = i;
            TextView tx_button = new TextView(context);
            // Each button is a square with a side of 18% of screen width, for example 194 px on a
            // 1080 px wide screen.
            tx_button.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
            tx_button.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
            // This tag must match the ID + "," + tag lookup in switchChange(int, ...), or status
            // reports will not restyle the button.
            tx_button.setTag(ID + "," + tempi);
            tx_button.setGravity(Gravity.CENTER);
            tx_button.setLayoutParams(ll_pa_Buttons);
            tx_button.setTextSize(11);
            // The initial look comes from the stored list at the reversed index, so states
            // received before the panel was shown appear here.
            switchChange(tx_button, Statuses.get(SwitchNum - tempi - 1));

            tx_button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tap toggles from the stored state, sends the command, and updates the
                    // view and Statuses immediately without waiting for a device report. A later
                    // updateStatus overwrites both.
                    if (getOneStatus(tempi).equals("0")) {
                        openI(tempi);
                        switchChange(tempi, "1");
                        Statuses.set(SwitchNum - tempi - 1, "1");
                    } else {
                        closeI(tempi);
                        switchChange(tempi, "0");
                        Statuses.set(SwitchNum - tempi - 1, "0");
                    }
                }
            });

            // 长按打开，一秒后自动关闭
            tx_button.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press sends open now and close 1000 ms later through a Handler on
                    // the thread running the listener. Returning true consumes the press, so the
                    // click listener does not also toggle. Statuses is not written, so the stored
                    // state stays as it was before the press.
                    openI(tempi);
                    switchChange(tempi, "1");
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            closeI(tempi);
                            switchChange(tempi, "0");
                        }
                    }, 1000);
                    return true;
                }
            });

            Buttons.add(tx_button);
        }
        // Buttons are added last to first, so switch 0 ends up rightmost; with three switches the
        // row reads 2, 1, 0 from the left.
        for (int i = Buttons.size() - 1; i >= 0; i--) {
            ll_ControlChildern.addView(Buttons.get(i));

        }

        rl_Childern.addView(tx_Name);
        // The Relay view is added to the same panel only when getID(ID, 2) returns less than 5.
        if (getID(ID, 2) < 5) {
            Relay rl = new Relay(ID, contact, context, 0);
            rl.AddRelayView(rl_Childern);
        }
        temp.addView(rl_Childern);
    }

    @Override
    public void showSiteChildrenLay(RelativeLayout parent, String selectedSite) {
        // Acts as a toggle: if this device's site row is already in parent it is removed and
        // isGetSiteStatus is set; otherwise a new row is built.
        if (this.ll_SiteChildern != null
                && parent.findViewWithTag(ll_SiteChildern.getTag()) != null) {
            parent.removeView(ll_SiteChildern);
            isGetSiteStatus = true;
        } else {

            final String tempSitenum = selectedSite;
            getSiteProStatus(selectedSite);
            int i = (int) context.getResources().getDimension(R.dimen.main_smart_Pro_width);
            int ChildernHeigth = (int) context.getResources().getDimension(R.dimen.main_smart_Pro_height);
            RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_par.leftMargin = 2;
            this.ll_SiteChildern = new LinearLayout(context);

            ll_SiteChildern.setLayoutParams(ll_par);
            // This tag is what the toggle check above searches for in parent.
            this.ll_SiteChildern.setTag("Childern_Site_" + ID);
            ArrayList<TextView> Buttons = new ArrayList<>();
            for (int i1 = 0; i1 < SwitchNum; i1++) {
                final int tempi = i1;
                final int swnum = SwitchNum;
                TextView tx_temp = new TextView(context);
                tx_temp.setTag(ID + "_" + "SITE" + "_" + "SWITCH" + "_" + tempi);
                // Text and background come from Sites_Status at the reversed index, so switch i
                // shows entry SwitchNum - i - 1.
                tx_temp.setText(getSiteStringByStatus(Sites_Status.get(swnum - tempi - 1)));
                tx_temp.setHeight(ChildernHeigth);
                tx_temp.setWidth((int) context.getResources().getDimension(R.dimen.main_smart_Control_width));
                tx_temp.setGravity(Gravity.CENTER);

                changeSiteBk(tx_temp, Sites_Status.get(swnum - tempi - 1));
                tx_temp.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps cycle "00" to "10" to "11" and back to "00". Any other value is
                        // left unchanged and only its background is redrawn. swnum is captured
                        // when the view is built.
                        switch (Sites_Status.get(swnum - tempi - 1)) {
                            case "00":
                                Sites_Status.set(swnum - tempi - 1, "10");
                                break;
                            case "10":
                                Sites_Status.set(swnum - tempi - 1, "11");
                                break;
                            case "11":
                                Sites_Status.set(swnum - tempi - 1, "00");
                                break;
                        }
                        changeSiteBk(tx_temp, Sites_Status.get(swnum - tempi - 1));
                    }
                });

                Buttons.add(tx_temp);
            }

            // Built in reverse so switch 0 is rightmost, with a divider after each button and one
            // more before OK.
            for (int j = Buttons.size() - 1; j >= 0; j--) {
                ll_SiteChildern.addView(Buttons.get(j));
                ll_SiteChildern.addView(getALine(2,
                        -1));
            }

            TextView tx_OK = new TextView(context);
            tx_OK.setText(R.string.okay);
            tx_OK.setGravity(Gravity.CENTER);
            tx_OK.setBackgroundResource(R.drawable.smarttextbggroup_ffwhite_0c);
            tx_OK.setTextColor(Color.BLACK);
            tx_OK.setWidth((int) context.getResources().getDimension(R.dimen.main_smart_Control_width));
            tx_OK.setHeight(ChildernHeigth);
            tx_OK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The taps above have already written their choices into Sites_Status before
                    // OK calls updsSiteStatus with the selected site and "-1".
                    updsSiteStatus(tempSitenum, "-1");
                }
            });

            ll_SiteChildern.addView(getALine(2, -1));
            ll_SiteChildern.addView(tx_OK);

            parent.addView(ll_SiteChildern);

            // The row is placed at ll_SiteMain's left and top as of its last layout, so
            // ll_SiteMain must exist before this runs.
            int x = ll_SiteMain.getLeft();
            int y = ll_SiteMain.getTop();
            ll_SiteChildern.setX(x);
            ll_SiteChildern.setY(y);

        }


    }

    @Override
    public void showSiteChildrenLay(LinearLayout parent, String selectedSite) {
        // The superclass version runs first. Unlike the RelativeLayout overload, nothing is
        // removed here, so each call appends another row and OK button to parent.
        super.showSiteChildrenLay(parent, selectedSite);

        final String tempSitenum = selectedSite;
        getSiteProStatus(selectedSite);
        int w = PafEntity.ViewCon.getScreenWidth(context) * 1;
        // h is 60% of screen height. On a 1080 x 1920 screen h is 1152, the row is 648 x 115, and
        // each switch cell is 162 x 115.
        int h = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.6);

        LinearLayout ll_center = new LinearLayout(context);
        LinearLayout.LayoutParams pa_center = new LinearLayout.LayoutParams(
                (int) (w * .6), (int) (h * .1));
        ll_center.setLayoutParams(pa_center);
        ll_center.setOrientation(LinearLayout.HORIZONTAL);
        ll_center.setGravity(Gravity.CENTER_VERTICAL);

        ArrayList<TextView> Buttons = new ArrayList<>();
        for (int i1 = 0; i1 < SwitchNum; i1++) {
            final int tempi = i1;
            final int swnum = SwitchNum;
            TextView tx_temp = new TextView(context);
            tx_temp.setTag(ID + "_" + "SITE" + "_" + "SWITCH" + "_" + tempi);
            tx_temp.setText(getSiteStringByStatus(Sites_Status.get(swnum - tempi - 1)));
            tx_temp.setHeight((int) (h * .1));
            tx_temp.setWidth((int) (w * .15));
            tx_temp.setGravity(Gravity.CENTER);
            tx_temp.setTextColor(Color.BLACK);
            tx_temp.setTextSize(11);
            changeSiteBk(tx_temp, Sites_Status.get(swnum - tempi - 1));
            tx_temp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same "00", "10", "11" cycle as the RelativeLayout overload; unknown
                    // values stay as they are.
                    switch (Sites_Status.get(swnum - tempi - 1)) {
                        case "00":
                            Sites_Status.set(swnum - tempi - 1, "10");
                            break;
                        case "10":
                            Sites_Status.set(swnum - tempi - 1, "11");
                            break;
                        case "11":
                            Sites_Status.set(swnum - tempi - 1, "00");
                            break;
                    }
                    changeSiteBk(tx_temp, Sites_Status.get(swnum - tempi - 1));
                }
            });

            Buttons.add(tx_temp);
        }

        for (int j = Buttons.size() - 1; j >= 0; j--) {
            ll_center.addView(Buttons.get(j));
        }

        TextView tx_OK = new TextView(context);
        tx_OK.setText(R.string.okay);
        tx_OK.setGravity(Gravity.CENTER);
        tx_OK.setBackgroundResource(R.drawable.smarttextbggroup_80b_360c);
        tx_OK.setTextColor(Color.WHITE);
        tx_OK.setTextSize(11);
        // The OK button is a square whose side equals the row height, h * 0.1.
        tx_OK.setWidth((int) (h * .1));
        tx_OK.setHeight((int) (h * .1));
        tx_OK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updsSiteStatus(tempSitenum, "-1");
            }
        });

        parent.addView(ll_center);
        parent.addView(tx_OK);

    }

    // 点击打开第i个继电器
    public void openI(int i) {

        // A new PAF1001WS4Phone is made for each command. The OpenN payload receives the device ID
        // and the zero-based button index as passed by the tap handlers.
        PAF1001WS4Phone ws = new PAF1001WS4Phone();
        ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Switch.OpenN(ID, i));
    }

    // 点击关闭第i个继电器
    public void closeI(int i) {
        PAF1001WS4Phone ws = new PAF1001WS4Phone();
        // Mirrors openI with the CloseF payload; i is the same zero-based button index, not the
        // 1-based number used in device reports.
        ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Switch.CloseF(ID, i));
    }

}
