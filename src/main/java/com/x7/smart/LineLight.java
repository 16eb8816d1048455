/*
 * Models a line light and builds its Android control panel and site dialog. It turns taps, slider
 * moves and colour-picker drags into commands sent through PAF1001WS4Phone. Every colour control
 * writes into the shared five-entry CWRGB list. LightColor scales those levels by LightDegree,
 * packs them into a byte frame and sends it on a short-lived thread. While a colour picker is
 * held, StartChangeColor resends the current colour each second until isChangeColor is cleared by
 * a button, a dialog cancel or DoExit, and isMultipleControl decides whether frames and preset
 * commands go to this ID or to a fixed target and the inherited PID.
 */
package com.x7.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.caldevia.ColorPickerTouchView;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;
import com.caldevia.UtilsHex;
import com.caldevia.VerticalSeekBar;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

/**
 * Extends smartProducts and fills the inherited fields (ID, contact, context, Status, the layouts
 * and the status lists) that the rest of the class reads; each instance is bound to the ID given
 * to its constructor.
 */
public class LineLight extends smartProducts {

    /**
     * Brightness factor applied to every channel when LightColor builds a frame.
     * createColorData_pre sets it to progress / 255, so progress 51 gives 0.2. The value stays in
     * effect for later button colours until the slider changes it again.
     */
    public float LightDegree = 1;

    /**
     * Holds byte-sized values filled by ConvertToHex and ConvertToInt. Only ConvertToHex allocates
     * it, so ConvertToInt relies on an earlier ConvertToHex call.
     */
    public Integer[] data;

    /**
     * Keeps the StartChangeColor resend loop alive while true. Button handlers, dialog cancel and
     * DoExit set it false to stop that loop.
     */
    public Boolean isChangeColor = false;

    /**
     * Generation counter for the resend loop. Each StartChangeColor that starts a thread
     * increments it, and a thread exits once the counter no longer matches the value it captured.
     * A quick stop-and-restart within the one-second sleep therefore never leaves two loops
     * sending.
     */
    private volatile int changeColorGen = 0;

    /**
     * Set by the pass button in the site dialog. While true, OK sends a delete for the site
     * instead of a set. The on and off buttons and a picker touch clear it.
     */
    Boolean isDelCurrentSite = false;

    /**
     * When true, colour frames carry a fixed target value in place of this ID, and preset commands
     * use PID in place of ID. The fifth top-row button toggles it, and every rebuild of the
     * control panel resets it to false.
     */
    Boolean isMultipleControl = false;

    /**
     * Five channel levels, index 0 to 4, copied into frame bytes 12 to 16. The R, G, B and W
     * buttons put 255 into index 2, 3, 4 and 1 and zero the rest. The pickers write red, green and
     * blue into 2 to 4 and zero 0 and 1. On sets all five to 250 and off sets all five to 0.
     */
    public ArrayList<Integer> CWRGB;


    /**
     * Holds the tags Q1 to Q8; the constructor fills it.
     */
    ArrayList<String> Qsite;


    /**
     * The most recently built site dialog. The OK and cancel handlers dismiss whichever dialog
     * this field holds when they are clicked.
     */
    AlertDialog Sitealert;
    /**
     * Kept as fields because showSiteOne's click handler and showSiteTwo's picker listener both
     * restyle the same on, off and pass buttons.
     */
    TextView tx_one1, tx_one2, tx_one3, tx_SiteSet;

    /**
     * When ID passes the != "" test, Type is looked up and the status lists get one entry for the
     * single switch: "0" in Statuses and "00" in Sites_Status. CWRGB starts as five zeros, so the
     * first slider move takes the set-every-channel branch of createColorData_pre.
     */
    public LineLight(String ID, String Status, Context context, Contact contact) {
        this.ID = ID;
        this.contact = contact;
        this.context = context;
        this.Status = Status;
        rl_Childern = new RelativeLayout(context);
        ll_Main = new RelativeLayout(context);
        if (ID != "") {
            Type = ProductInfo.getTypeByID(ID);
            SwitchNum = 1;
            Statuses = new ArrayList();
            Sites_Status = new ArrayList();
            for (int i = 0; i < SwitchNum; i++) {
                Statuses.add("0");
                Sites_Status.add("00");
            }
        }

        Qsite = new ArrayList<String>();
        for (int i = 0; i < 8; i++) {
            Qsite.add("Q" + (i + 1));
        }

        CWRGB = new ArrayList();
        for (int i = 0; i < 5; i++) {
            CWRGB.add(0);
        }
        // Name is set from the type lookup even when the list setup above was skipped.
        this.Name = ProductInfo.getTypeByID(ID);
    }


    public void updateStatus(String Status) {

    }

    @Override
    public void StopSite() {
        // Sends the protocol's stop-site command for this ID with the contact's credentials. It
        // leaves the channels and the resend loop untouched.
        PAF1001WS4Phone ws = new PAF1001WS4Phone();
        ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.LineLight.stopSite(ID));

    }

    /**
     * Maps a preset tag to its display string. Commas and '#' are stripped first, so "Q3#" and
     * ",Q3" both become "Q3". Q0 to Q8 each have their own resource, and any other tag falls back
     * to the Q6 string.
     */
    public String getQsite(String SiteTag) {
        String tempSiteTag = SiteTag;
        tempSiteTag = tempSiteTag.replace(",", "");
        tempSiteTag = tempSiteTag.replace("#", "");
        String tempSite;
        switch (tempSiteTag) {
            case "Q0":
                tempSite = context.getString(R.string.smartlinelight_q0);
                break;
            case "Q1":
                tempSite = context.getString(R.string.smartlinelight_q1);
                break;
            case "Q2":
                tempSite = context.getString(R.string.smartlinelight_q2);
                break;
            case "Q3":
                tempSite = context.getString(R.string.smartlinelight_q3);
                break;
            case "Q4":
                tempSite = context.getString(R.string.smartlinelight_q4);
                break;
            case "Q5":
                tempSite = context.getString(R.string.smartlinelight_q5);
                break;
            case "Q6":
                tempSite = context.getString(R.string.smartlinelight_q6);
                break;
            case "Q7":
                tempSite = context.getString(R.string.smartlinelight_q7);
                break;
            case "Q8":
                tempSite = context.getString(R.string.smartlinelight_q8);
                break;
            default:
                tempSite = context.getString(R.string.smartlinelight_q6);
        }
        return tempSite;
    }

    @Override
    public void showControlChildern(RelativeLayout tempView) {
        // Each rebuild of the panel starts in single-device mode. This matches the single label
        // that showOne gives the fifth button.
        isMultipleControl = false;
        int w = PafEntity.ViewCon.getScreenWidth(context);
        int h = PafEntity.ViewCon.getScreenHeight(context);
        RelativeLayout.LayoutParams pa_rl = new RelativeLayout.LayoutParams(w, h);
        // The panel is three quarters of the screen width and half its height. On a 1080 by 1920
        // screen that is 810 by 960 pixels.
        RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams((int) (w * 0.75), (int) (h * 0.5));
        RelativeLayout.LayoutParams rl_Name = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams ll_par_IDS = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams ll_pa_Buttons = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl_Name.alignWithParent = true;
        rl_Name.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl_Name.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_Name.topMargin = (int) (h * 0.1);
        ll_par_IDS.alignWithParent = true;
        ll_par_IDS.topMargin = (int) (h * 0.2);
        ll_pa_Buttons.setMargins(15, 15, 15, 15);
        ll_par_IDS.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_par.alignWithParent = true;
        ll_par.bottomMargin = 0;
        ll_par.topMargin = 0;

        ll_ControlChildern = new LinearLayout(context);
        ll_ControlChildern.setLayoutParams(ll_par_IDS);
        rl_Childern = new RelativeLayout(context);
        rl_Childern.setLayoutParams(ll_par);
        rl_Childern.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
        rl_Childern.addView(ll_ControlChildern);
        // The ID-based tag lets callers find this device's panel inside tempView.
        rl_Childern.setTag("ChildernControl_" + ID);


        TextView tx_Name = new TextView(context);
        tx_Name.setLayoutParams(rl_Name);
        tx_Name.setText(Name);
        tx_Name.setGravity(Gravity.CENTER);
        tx_Name.setTextSize(12);
        tx_Name.setTextColor(Color.rgb(255, 255, 255));

        // The rows share one RelativeLayout. showOne pins its row near the top, showTwo centres
        // the picker and slider, and showThree aligns the presets to the bottom.
        showOne(rl_Childern);
        showTwo(rl_Childern);
        showThree(rl_Childern);


        tempView.addView(rl_Childern);
    }

    @Override
    public void DoExit() {
        // Clearing the flag ends the resend loop. Its thread sees the change when it wakes from
        // its one-second sleep and exits without sending again.
        isChangeColor = false;
    }

    private void showOne(RelativeLayout tempView) {
        LinearLayout ll_one = new LinearLayout(context);
        // The row height is 10% of screen width, the same as the side of each square button, so
        // the buttons fill it exactly.
        RelativeLayout.LayoutParams pa_one = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1));
        pa_one.alignWithParent = true;
        pa_one.topMargin = 15;
        ll_one.setLayoutParams(pa_one);
        ll_one.setOrientation(LinearLayout.HORIZONTAL);

        // Click variant of the colour mapping. It sets the same channels as the touch listener
        // below, but tag 5 changes nothing.
        View.OnClickListener OC = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tg = v.getTag().toString();
                isChangeColor = false;

                if (tg.equals("1")) {   //R
                    CWRGB.set(0, 0);
                    CWRGB.set(1, 0);
                    CWRGB.set(2, 255);
                    CWRGB.set(3, 0);
                    CWRGB.set(4, 0);
                } else if (tg.equals("2")) {   //G
                    CWRGB.set(0, 0);
                    CWRGB.set(1, 0);
                    CWRGB.set(2, 0);
                    CWRGB.set(3, 255);
                    CWRGB.set(4, 0);
                } else if (tg.equals("3")) {   //B
                    CWRGB.set(0, 0);
                    CWRGB.set(1, 0);
                    CWRGB.set(2, 0);
                    CWRGB.set(3, 0);
                    CWRGB.set(4, 255);
                } else if (tg.equals("4")) {   //W
                    CWRGB.set(0, 0);
                    CWRGB.set(1, 255);
                    CWRGB.set(2, 0);
                    CWRGB.set(3, 0);
                    CWRGB.set(4, 0);
                } else if (tg.equals("5") && isMultipleControl) {   //All
                }

                LightColor();
            }
        };


        // Drives the five top buttons from raw touches. On press it darkens the button, stops the
        // resend loop, sets the channels for R, G, B or W (or flips multiple control for tag 5)
        // and sends at once. On release it restores the button's own drawable. It returns true for
        // every event.
        View.OnTouchListener TL = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                    String tg = v.getTag().toString();
                    isChangeColor = false;

                    if (tg.equals("1")) {   //R
                        CWRGB.set(0, 0);
                        CWRGB.set(1, 0);
                        CWRGB.set(2, 255);
                        CWRGB.set(3, 0);
                        CWRGB.set(4, 0);
                    } else if (tg.equals("2")) {   //G
                        CWRGB.set(0, 0);
                        CWRGB.set(1, 0);
                        CWRGB.set(2, 0);
                        CWRGB.set(3, 255);
                        CWRGB.set(4, 0);
                    } else if (tg.equals("3")) {   //B
                        CWRGB.set(0, 0);
                        CWRGB.set(1, 0);
                        CWRGB.set(2, 0);
                        CWRGB.set(3, 0);
                        CWRGB.set(4, 255);
                    } else if (tg.equals("4")) {   //W
                        CWRGB.set(0, 0);
                        CWRGB.set(1, 255);
                        CWRGB.set(2, 0);
                        CWRGB.set(3, 0);
                        CWRGB.set(4, 0);
                    } else if (tg.equals("5")) {   //All
                        // Because the mode flips before LightColor runs, the current colour is
                        // resent straight away to the newly chosen target.
                        isMultipleControl = !isMultipleControl;
                    }

                    LightColor();

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tags are the strings "1" to "5" set below, so parseInt always succeeds
                    // here.
                    int tg = Integer.parseInt(v.getTag().toString());
                    switch (tg) {
                        case 1:
                            v.setBackgroundResource(R.drawable.rgb_1);
                            break;
                        case 2:
                            v.setBackgroundResource(R.drawable.rgb_4);
                            break;
                        case 3:
                            v.setBackgroundResource(R.drawable.rgb_5);
                            break;
                        case 4:
                            v.setBackgroundResource(R.drawable.rgb_3);
                            break;
                        case 5:

                            // The label is set on release, after the press has already flipped the
                            // mode, so it names the mode now in effect.
                            if (isMultipleControl) {
                                ((TextView) v).setText(R.string.smartlinelight_multipe);
                                v.setBackgroundResource(R.drawable.rgb_10);
                            } else {
                                ((TextView) v).setText(R.string.smartlinelight_single);
                                v.setBackgroundResource(R.drawable.rgb_2);
                            }
                            break;
                    }
                }
                return true;
            }
        };


        TextView tx_1 = new TextView(context);
        TextView tx_2 = new TextView(context);
        TextView tx_3 = new TextView(context);
        TextView tx_4 = new TextView(context);
        TextView tx_5 = new TextView(context);
        tx_1.setTag("1");
        tx_2.setTag("2");
        tx_3.setTag("3");
        tx_4.setTag("4");
        tx_5.setTag("5");
        tx_1.setText("R");
        tx_2.setText("G");
        tx_3.setText("B");
        tx_4.setText("W");
        tx_5.setText(R.string.smartlinelight_single);
        tx_1.setGravity(Gravity.CENTER);
        tx_2.setGravity(Gravity.CENTER);
        tx_3.setGravity(Gravity.CENTER);
        tx_4.setGravity(Gravity.CENTER);
        tx_5.setGravity(Gravity.CENTER);
        tx_1.setTextColor(Color.WHITE);
        tx_2.setTextColor(Color.WHITE);
        tx_3.setTextColor(Color.WHITE);
        tx_4.setTextColor(Color.WHITE);
        tx_5.setTextColor(Color.BLACK);

        // All five buttons share one params object: a square of 10% screen width with a 4% left
        // margin. On a 1080 px wide screen that gives 108 px squares 43 px apart.
        LinearLayout.LayoutParams pa_1 = new LinearLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1), (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1));
        pa_1.leftMargin = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.04);
        tx_1.setLayoutParams(pa_1);
        tx_2.setLayoutParams(pa_1);
        tx_3.setLayoutParams(pa_1);
        tx_4.setLayoutParams(pa_1);
        tx_5.setLayoutParams(pa_1);
        int w = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1);
        tx_1.setWidth(w);
        tx_2.setWidth(w);
        tx_3.setWidth(w);
        tx_4.setWidth(w);
        tx_5.setWidth(w);
        tx_1.setHeight(w);
        tx_2.setHeight(w);
        tx_3.setHeight(w);
        tx_4.setHeight(w);
        tx_5.setHeight(w);
        tx_1.setBackgroundResource(R.drawable.rgb_1);
        tx_2.setBackgroundResource(R.drawable.rgb_4);
        tx_3.setBackgroundResource(R.drawable.rgb_5);
        tx_4.setBackgroundResource(R.drawable.rgb_3);
        tx_5.setBackgroundResource(R.drawable.rgb_2);

        // These buttons get only the touch listener, so all of their behaviour lives in TL.
        tx_1.setOnTouchListener(TL);
        tx_2.setOnTouchListener(TL);
        tx_3.setOnTouchListener(TL);
        tx_4.setOnTouchListener(TL);
        tx_5.setOnTouchListener(TL);

        ll_one.addView(tx_1);
        ll_one.addView(tx_2);
        ll_one.addView(tx_3);
        ll_one.addView(tx_4);
        ll_one.addView(tx_5);


        tempView.addView(ll_one);
    }

    private void showTwo(RelativeLayout tempView) {
        LayoutInflater lif = LayoutInflater.from(context);
        RelativeLayout ll_two = new RelativeLayout(context);
        // The middle row is 30% of screen height and centred, which places it between the top and
        // bottom rows.
        RelativeLayout.LayoutParams pa_two = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.3));

        pa_two.alignWithParent = true;
        pa_two.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll_two.setLayoutParams(pa_two);


        ColorPickerTouchView imb_1 = (ColorPickerTouchView) lif.inflate(R.layout.ygwid_colorpicker, null);
        // The picker is a square with a side of 30% of screen height. It is right-aligned with a
        // margin of 7% of screen width.
        RelativeLayout.LayoutParams pa_1 = new RelativeLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenHeight(context) * 0.3), (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.3));
        pa_1.alignWithParent = true;
        pa_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        pa_1.addRule(RelativeLayout.CENTER_VERTICAL);
        pa_1.rightMargin = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.07);
        imb_1.setLayoutParams(pa_1);
        // Pressing starts the resend loop, which sends the current channels every second.
        // Releasing clears the flag and sends once more, so the final colour arrives without
        // waiting for the next tick.
        imb_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    StartChangeColor();
                    flag = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isChangeColor = false;
                    LightColor();
                    flag = false;
                }
                return flag;
            }
        });

        imb_1.setOnColorChangedListenner(new ColorPickerTouchView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }

            @Override
            public void onColorChanging(int color) {
                // The colour int is read as ARGB. For an opaque colour, toHexString yields eight
                // digits, e.g. 0xFF3366CC gives "FF3366CC", and entries 1 to 3 of the converted
                // bytes are taken as red, green and blue. The & 0xFF turns each signed byte into 0
                // to 255.
                String hex_color = Integer.toHexString(color).toUpperCase();

                if (UtilsHex.isHexChar(hex_color)) {
                    byte[] color_byte = UtilsHex.hexStringToBytes(hex_color);
                    int first = color_byte[0] & 0xFF;
                    int red = color_byte[1] & 0xFF;
                    int green = color_byte[2] & 0xFF;
                    int blue = color_byte[3] & 0xFF;

                    // Only the channels change here and nothing is sent. The resend loop picks up
                    // the new values on its next pass.
                    CWRGB.set(0, 0);
                    CWRGB.set(1, 0);
                    CWRGB.set(2, red);
                    CWRGB.set(3, green);
                    CWRGB.set(4, blue);
                }
            }
        });

        LinearLayout ll_2 = new LinearLayout(context);
        TextView imb_2_1 = new TextView(context);
        VerticalSeekBar sbar_2_2 = (VerticalSeekBar) lif.inflate(R.layout.ygwid_seekbar, null);
        TextView imb_2_3 = new TextView(context);
        RelativeLayout.LayoutParams pa_2 = new RelativeLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1), ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams pa_2_1 = new LinearLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1), (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1));
        // The slider height leaves room for the on and off buttons above and below it, each 10% of
        // screen width tall. A 1920 px high, 1080 px wide screen gives 576 - 216 = 360 px.
        LinearLayout.LayoutParams pa_2_2 = new LinearLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.04), (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.3 - PafEntity.ViewCon.getScreenWidth(context) * 0.2));
        pa_2.alignWithParent = true;
        pa_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pa_2.leftMargin = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.04);
        ll_2.setLayoutParams(pa_2);
        ll_2.setOrientation(LinearLayout.VERTICAL);
        ll_2.setGravity(Gravity.CENTER);

        imb_2_1.setLayoutParams(pa_2_1);
        sbar_2_2.setLayoutParams(pa_2_2);
        imb_2_3.setLayoutParams(pa_2_1);
        imb_2_1.setGravity(Gravity.CENTER);
        imb_2_3.setGravity(Gravity.CENTER);
        imb_2_1.setBackgroundResource(R.drawable.smarttextbggroup_31g_360c);
        imb_2_1.setText(R.string.smartlinelight_on1);
        imb_2_1.setTextColor(Color.BLACK);
        imb_2_1.setTextSize(11);
        // On sets all five channels to 250, stops any resend loop and sends at once.
        imb_2_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CWRGB.set(0, 250);
                CWRGB.set(1, 250);
                CWRGB.set(2, 250);
                CWRGB.set(3, 250);
                CWRGB.set(4, 250);

                isChangeColor = false;
                LightColor();
            }
        });


        // All three slider callbacks run the same steps, so every progress step sends a frame.
        // From all channels off, the first callback sets every channel to the progress value;
        // after that the channels are non-zero, so later callbacks only change LightDegree.
        // Touching at 100 sets every channel to 100, and dragging to 51 then sends 100 * 0.2 = 20
        // on each.
        sbar_2_2.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(VerticalSeekBar VerticalSeekBar) {
                createColorData_pre(VerticalSeekBar.getProgress());

                isChangeColor = false;
                LightColor();
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar VerticalSeekBar) {
                createColorData_pre(VerticalSeekBar.getProgress());

                isChangeColor = false;
                LightColor();

            }

            @Override
            public void onProgressChanged(VerticalSeekBar VerticalSeekBar, int progress,
                                          boolean fromUser) {
                createColorData_pre(VerticalSeekBar.getProgress());

                isChangeColor = false;
                LightColor();
            }

        });

        imb_2_3.setBackgroundResource(R.drawable.smarttextbggroup_80b_360c);
        imb_2_3.setTextColor(Color.WHITE);
        imb_2_3.setText(R.string.smartlinelight_off1);
        imb_2_3.setTextSize(11);
        // Off zeroes every channel, so the slider's next move sets all channels again instead of
        // scaling them.
        imb_2_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CWRGB.set(0, 0);
                CWRGB.set(1, 0);
                CWRGB.set(2, 0);
                CWRGB.set(3, 0);
                CWRGB.set(4, 0);


                isChangeColor = false;
                LightColor();
            }
        });


        ll_2.addView(imb_2_1);
        ll_2.addView(sbar_2_2);
        ll_2.addView(imb_2_3);

        ll_two.addView(imb_1);
        ll_two.addView(ll_2);

        tempView.addView(ll_two);
    }

    private void showThree(RelativeLayout tempView) {
        LinearLayout ll_three = new LinearLayout(context);
        // The preset row sits at the bottom with the same height as the top row, 10% of screen
        // width.
        RelativeLayout.LayoutParams pa_three = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1));
        pa_three.alignWithParent = true;
        pa_three.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ll_three.setOrientation(LinearLayout.HORIZONTAL);
        pa_three.bottomMargin = 15;
        ll_three.setLayoutParams(pa_three);


        LinearLayout.LayoutParams pa_tx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pa_tx.leftMargin = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.04);
        // Builds five buttons tagged Q1 to Q5 and labelled through getQsite. Because i starts at
        // 1, LightQi never takes its M0 branch from here.
        for (int i = 1; i < 6; i++) {
            TextView temptext = new TextView(context);
            temptext.setBackgroundResource(R.drawable.smarttextbggroup_31g_360c);
            temptext.setLayoutParams(pa_tx);
            temptext.setTextColor(Color.BLACK);
            temptext.setTag("Q" + i);
            temptext.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1));
            temptext.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1));
            temptext.setGravity(Gravity.CENTER);
            temptext.setText(getQsite("Q" + i));
            temptext.setTextSize(11);

            // The anonymous listener cannot capture the loop variable i itself, so it needs this
            // final copy.
            final int tempi = i;
            temptext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isChangeColor = false;
                    LightQi(tempi);
                }
            });
            ll_three.addView(temptext);
        }

        tempView.addView(ll_three);

    }


    private void createColorData_pre(int pro) {
        // when all channels are off the slider sets every channel, otherwise it scales brightness
        if (CWRGB.get(0) == 0
                && CWRGB.get(1) == 0
                && CWRGB.get(2) == 0
                && CWRGB.get(3) == 0
                && CWRGB.get(4) == 0
                ) {
            // With all channels at 0 and progress 100, every channel becomes 100 and LightDegree
            // keeps its old value.
            for (int j = 0; j < CWRGB.size(); j++) {
                CWRGB.set(j, pro);
            }

        } else {
            // Float division keeps the fraction: progress 51 gives 0.2, so a channel at 250 is
            // sent as 50.
            LightDegree = pro / 255f;
        }
    }

    /**
     * Starts a loop only if isChangeColor is not already set. The thread captures the incremented
     * generation. While the flag stays set and no newer loop has started, it sends the current
     * colour and then sleeps one second, so one frame goes out at once and then one per second.
     */
    private void StartChangeColor() {
        if (!isChangeColor) {
            isChangeColor = true;
            final int gen = ++changeColorGen;
            Thread Th_changeColor = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isChangeColor && gen == changeColorGen) {

                        LightColor();

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            Th_changeColor.start();
        }
    }

    @Override
    public void showSiteChildrenLay(RelativeLayout tempView, String siteTag) {
        // Acts as a toggle. If the site view registered by the LinearLayout overload is currently
        // inside tempView (found by its tag), it is removed and isGetSiteStatus is set. Otherwise
        // a site dialog is built for siteTag, which must be a decimal number string because
        // showSiteThree parses it.
        if (ll_SiteChildern != null && tempView.findViewWithTag(ll_SiteChildern.getTag()) != null) {
            tempView.removeView(ll_SiteChildern);
            isGetSiteStatus = true;
        } else {
            final String tempSitenum = siteTag;

            LinearLayout rl_view = new LinearLayout(context);
            RelativeLayout.LayoutParams pa_view = new RelativeLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.65), (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.7));

            rl_view.setLayoutParams(pa_view);
            rl_view.setOrientation(LinearLayout.VERTICAL);
            rl_view.setGravity(Gravity.CENTER);
            rl_view.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);

            // The sections must be added in this order, because showSiteTwo's picker listener
            // restyles tx_one1 to tx_one3, which showSiteOne assigns.
            showSiteOne(rl_view);
            showSiteTwo(rl_view);
            showSiteThree(rl_view, tempSitenum);

            Sitealert = new AlertDialog.Builder(this.context).setView(rl_view).create();
            // The dialog's own buttons dismiss rather than cancel, so they clear the flag
            // themselves. This listener covers the back key and taps outside the dialog.
            Sitealert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isChangeColor = false;
                }
            });
            // The size and the 0.6 window alpha are written back after show(). The dialog then
            // covers 65% by 70% of the screen and is partly see-through.
            WindowManager.LayoutParams pa_win = Sitealert.getWindow().getAttributes();
            pa_win.width = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.65);
            pa_win.height = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.7);
            pa_win.alpha = 0.6f;

            Sitealert.show();
            Sitealert.getWindow().setAttributes(pa_win);

        }
    }

    @Override
    public void showSiteChildrenLay(LinearLayout ll_Father, String siteTag) {
        super.showSiteChildrenLay(ll_Father, siteTag);
        ll_SiteChildern = ll_Father;
        TextView tx_Set = new TextView(context);
        TextView tx_OK = new TextView(context);
        final String selectedSite = siteTag;

        // Sizes derive from the full screen: the label takes 60% of the width and the spacer 10%,
        // and both are 60% of the screen height tall.
        int w = PafEntity.ViewCon.getScreenWidth(context) * 1;
        int h = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.6);

        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams((int) (w * 0.6), h);

        RelativeLayout.LayoutParams pa_OK = new RelativeLayout.LayoutParams((int) (w * 0.1), h);

        tx_Set.setLayoutParams(pa);
        tx_Set.setGravity(Gravity.CENTER_VERTICAL);
        tx_Set.setText(R.string.smartSite_set);
        tx_Set.setTag("SiteSet_" + ID);
        tx_Set.setTextColor(Color.BLACK);
        tx_Set.setTextSize(11);

        tx_OK.setLayoutParams(pa_OK);
        // The empty text means tx_OK only reserves space in the row.
        tx_OK.setText("");

        tx_Set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSiteSet(selectedSite);
            }

        });


        ll_Father.addView(tx_Set);
        ll_Father.addView(tx_OK);
    }


    /**
     * Builds and shows the same site dialog as the RelativeLayout overload, but without its toggle
     * check. Sitealert is replaced, so OK and cancel act on this new dialog.
     */
    private void showSiteSet(String siteTag) {
        final String tempSitenum = siteTag;

        LinearLayout rl_view = new LinearLayout(context);
        RelativeLayout.LayoutParams pa_view = new RelativeLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.65), (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.7));

        rl_view.setLayoutParams(pa_view);
        rl_view.setOrientation(LinearLayout.VERTICAL);
        rl_view.setGravity(Gravity.CENTER);
        rl_view.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
        showSiteOne(rl_view);
        showSiteTwo(rl_view);
        showSiteThree(rl_view, tempSitenum);


        Sitealert = new AlertDialog.Builder(this.context).setView(rl_view).create();
        // back or a tap outside also ends the colour resend
        Sitealert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isChangeColor = false;
            }
        });

        WindowManager.LayoutParams pa_win = Sitealert.getWindow().getAttributes();
        pa_win.width = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.65);
        pa_win.height = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.7);
        pa_win.alpha = 0.6f;

        Sitealert.show();
        Sitealert.getWindow().setAttributes(pa_win);


    }

    /**
     * Builds the on, off and pass buttons anew for each dialog, so the tx_one fields always point
     * at the latest dialog. The tags here are Integer objects, read back through toString and
     * parseInt.
     */
    private void showSiteOne(LinearLayout tempLayout) {
        LinearLayout ll_one = new LinearLayout(context);
        LinearLayout.LayoutParams pa_one = new LinearLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.65), (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.08));
        ll_one.setLayoutParams(pa_one);
        ll_one.setOrientation(LinearLayout.HORIZONTAL);

        tx_one1 = new TextView(context);
        tx_one2 = new TextView(context);
        tx_one3 = new TextView(context);


        View.OnClickListener Ol = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int tag = Integer.parseInt(v.getTag().toString());
                switch (tag) {
                    case 1:
                        isDelCurrentSite = false;
                        tx_one1.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
                        tx_one2.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                        tx_one3.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                        tx_one1.setTextColor(Color.BLACK);
                        tx_one2.setTextColor(Color.WHITE);
                        tx_one3.setTextColor(Color.WHITE);


                        // On sets all channels to 250, stops any resend loop and sends at once, so
                        // the light shows the result before the site is stored.
                        CWRGB.set(0, 250);
                        CWRGB.set(1, 250);
                        CWRGB.set(2, 250);
                        CWRGB.set(3, 250);
                        CWRGB.set(4, 250);

                        isChangeColor = false;
                        LightColor();
                        break;

                    case 2:
                        isDelCurrentSite = false;
                        tx_one1.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                        tx_one2.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
                        tx_one3.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                        tx_one1.setTextColor(Color.WHITE);
                        tx_one2.setTextColor(Color.BLACK);
                        tx_one3.setTextColor(Color.WHITE);


                        CWRGB.set(0, 0);
                        CWRGB.set(1, 0);
                        CWRGB.set(2, 0);
                        CWRGB.set(3, 0);
                        CWRGB.set(4, 0);

                        isChangeColor = false;
                        LightColor();
                        break;

                    // Pass sends nothing now. It marks the site for deletion, so OK in
                    // showSiteThree sends the delete command instead of set.
                    case 3:
                        isChangeColor = false;
                        isDelCurrentSite = true;

                        tx_one1.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                        tx_one2.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                        tx_one3.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
                        tx_one1.setTextColor(Color.WHITE);
                        tx_one2.setTextColor(Color.WHITE);
                        tx_one3.setTextColor(Color.BLACK);

                        break;
                }
            }
        };

        // The buttons are squares of 10% screen width with a left margin of 9% of width. On a 1080
        // px wide screen that is 108 px buttons with 97 px gaps.
        LinearLayout.LayoutParams pa_tx = new LinearLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1), (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.1));
        pa_tx.leftMargin = (int) (PafEntity.ViewCon.getScreenWidth(context) * 0.09);

        tx_one1.setLayoutParams(pa_tx);
        tx_one2.setLayoutParams(pa_tx);
        tx_one3.setLayoutParams(pa_tx);

        tx_one1.setText(R.string.smartlinelight_on);
        tx_one2.setText(R.string.smartlinelight_off);
        tx_one3.setText(R.string.smartlinelight_pass);

        tx_one1.setGravity(Gravity.CENTER);
        tx_one2.setGravity(Gravity.CENTER);
        tx_one3.setGravity(Gravity.CENTER);

        tx_one1.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
        tx_one2.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
        tx_one3.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);

        tx_one1.setTextColor(Color.WHITE);
        tx_one2.setTextColor(Color.WHITE);
        tx_one3.setTextColor(Color.WHITE);

        tx_one1.setTag(1);
        tx_one2.setTag(2);
        tx_one3.setTag(3);
        tx_one1.setOnClickListener(Ol);
        tx_one2.setOnClickListener(Ol);
        tx_one3.setOnClickListener(Ol);

        ll_one.addView(tx_one1);
        ll_one.addView(tx_one2);
        ll_one.addView(tx_one3);

        tempLayout.addView(ll_one);
    }

    /**
     * Adds a second colour picker to the site dialog, a square of 30% screen height with 3%
     * margins above and below. Its colour callback writes CWRGB exactly as the panel picker does,
     * and the resend loop delivers those values.
     */
    private void showSiteTwo(LinearLayout tempLayout) {

        ColorPickerTouchView imb_two = (ColorPickerTouchView) LayoutInflater.from(context).inflate(R.layout.ygwid_colorpicker, null);
        RelativeLayout.LayoutParams pa_1 = new RelativeLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenHeight(context) * 0.3), (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.3));
        pa_1.alignWithParent = true;
        pa_1.topMargin = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.03);
        pa_1.bottomMargin = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.03);
        imb_two.setLayoutParams(pa_1);
        // Touching the picker clears the on/off/pass highlight and the delete flag, then starts
        // the resend loop. Returning false lets the picker still handle the touch itself. This
        // listener has no ACTION_UP branch, so the loop runs until a dialog button or the
        // dialog's cancel clears isChangeColor.
        imb_two.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isDelCurrentSite = false;
                    tx_one1.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                    tx_one2.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                    tx_one3.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
                    tx_one1.setTextColor(Color.WHITE);
                    tx_one2.setTextColor(Color.WHITE);
                    tx_one3.setTextColor(Color.WHITE);
                    StartChangeColor();
                }
                return false;
            }
        });

        imb_two.setOnColorChangedListenner(new ColorPickerTouchView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }

            @Override
            public void onColorChanging(int color) {
                String hex_color = Integer.toHexString(color).toUpperCase();
                if (UtilsHex.isHexChar(hex_color)) {
                    byte[] color_byte = UtilsHex.hexStringToBytes(hex_color);
                    int first = color_byte[0] & 0xFF;
                    int red = color_byte[1] & 0xFF;
                    int green = color_byte[2] & 0xFF;
                    int blue = color_byte[3] & 0xFF;


                    CWRGB.set(0, 0);
                    CWRGB.set(1, 0);
                    CWRGB.set(2, red);
                    CWRGB.set(3, green);
                    CWRGB.set(4, blue);


                }
            }
        });

        tempLayout.addView(imb_two);


    }


    /**
     * The row of OK and cancel buttons. siteTag is parsed once, when the dialog is built, so a
     * non-numeric tag throws NumberFormatException before any of these views is added.
     */
    private void showSiteThree(LinearLayout tempLayout, String siteTag) {

        int selectedSite = Integer.parseInt(siteTag);

        LinearLayout ll_three = new LinearLayout(context);
        LinearLayout.LayoutParams pa_three = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.1));
        ll_three.setLayoutParams(pa_three);
        ll_three.setOrientation(LinearLayout.HORIZONTAL);
        ll_three.setGravity(Gravity.CENTER);


        View.OnClickListener Ol = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tags 1 and 2 are Integer objects. Both paths stop the resend loop, and the
                // dialog held in Sitealert is then dismissed.
                int tag = Integer.parseInt(v.getTag().toString());
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                switch (tag) {
                    case 1:
                        // The pass button decides which command OK sends: delete when
                        // isDelCurrentSite is set, otherwise set. Both commands carry this ID and
                        // the parsed site number.
                        if (isDelCurrentSite) {
                            isChangeColor = false;
                            ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.site.DelSiteI_LineLight(ID, selectedSite));
                        } else {
                            isChangeColor = false;
                            ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.LineLight.setSiteI(ID, selectedSite));
                        }
                        break;
                    case 2:
                        isChangeColor = false;
                        break;
                }
                Sitealert.dismiss();
            }
        };


        // The OK and cancel buttons are 25% of screen width by 8% of screen height.
        LinearLayout.LayoutParams pa_tx3 = new LinearLayout.LayoutParams((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.25), (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.08));

        TextView tx_three1 = new TextView(context);
        TextView tx_three2 = new TextView(context);
        tx_three1.setLayoutParams(pa_tx3);
        tx_three2.setLayoutParams(pa_tx3);
        tx_three1.setText(R.string.okay);
        tx_three2.setText(R.string.cancel);
        tx_three1.setTag(1);
        tx_three2.setTag(2);
        tx_three1.setGravity(Gravity.CENTER);
        tx_three2.setGravity(Gravity.CENTER);
        tx_three1.setTextColor(Color.WHITE);
        tx_three2.setTextColor(Color.WHITE);
        tx_three1.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
        tx_three2.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);

        tx_three1.setOnClickListener(Ol);
        tx_three2.setOnClickListener(Ol);

        ll_three.addView(tx_three1);
        ll_three.addView(tx_three2);
        tempLayout.addView(ll_three);
    }

    /**
     * Restyles the buttons tagged Q1 to Qn, where n is ll_father's child count; with the
     * five-child preset row that is Q1 to Q5. Each such tag must be found under ll_father, because
     * the result is cast and used directly.
     */
    public void resetColor_QSite(LinearLayout ll_father, int SiteTag) {

        for (int j = 1; j <= ll_father.getChildCount(); j++) {
            TextView tx_temp = (TextView) ll_father.findViewWithTag("Q" + j);
            tx_temp.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
            tx_temp.setTextColor(Color.WHITE);
        }
    }


    /**
     * Restyles tags Q0 to Q7 with a black background at alpha 180 and white text. All eight tags
     * must be present under ll_father, because each lookup is used directly.
     */
    public void resetColor_QSite(LinearLayout ll_father) {

        for (int j = 0; j < 8; j++) {
            TextView tx_temp = (TextView) ll_father.findViewWithTag("Q" + j);
            tx_temp.setBackgroundColor(Color.argb(180, 0, 0, 0));
            tx_temp.setTextColor(Color.WHITE);
        }
    }


    /**
     * Builds the frame on the calling thread, so it uses the levels and LightDegree current at the
     * call. A new thread then sends it after a 100 ms pause. Each byte is the level times
     * LightDegree, cast to byte: 250 at 0.2 gives 50, and 255 at 1 gives the byte 0xFF.
     */
    public void LightColor() {
        // "IPC2" header; bytes 5-8 take the target ID, bytes 12-16 the channel levels
        byte[] bs = new byte[]{
                0x49, 0x50, 0x43, 0x32, (byte) 0xFE,
                0x00, 0x00, 0x00, 0x00, 0x0D,
                0x00, 0x1F, 0x00, 0x00, 0x00, 0x00, 0x00
        };
        bs[12] = (byte) (CWRGB.get(0) * LightDegree);
        bs[13] = (byte) (CWRGB.get(1) * LightDegree);
        bs[14] = (byte) (CWRGB.get(2) * LightDegree);
        bs[15] = (byte) (CWRGB.get(3) * LightDegree);
        bs[16] = (byte) (CWRGB.get(4) * LightDegree);

        // Each call allocates its own array, so overlapping send threads never share a buffer when
        // they patch the target bytes.
        final byte[] valuebyte = bs;
        Thread Th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                byte[] tempvalue = valuebyte;

                // isMultipleControl is read inside the thread, so the mode in effect at send time
                // decides the target.
                if (!isMultipleControl) {
                    // The decimal ID is converted to bytes, and the first four entries fill bytes
                    // 5 to 8. If the conversion returns null, no frame is sent.
                    byte[] IDByte = PafStringTool.convertInt2Byte(Integer.parseInt(ID));
                    if (IDByte != null) {
                        tempvalue[5] = IDByte[0];
                        tempvalue[6] = IDByte[1];
                        tempvalue[7] = IDByte[2];
                        tempvalue[8] = IDByte[3];

                        ws.sendCusData(contact.contactId, contact.contactPassword, tempvalue);
                    }
                } else {
                    // In multiple control the same four bytes take a fixed target value in place
                    // of this ID.
                    byte[] IDByte = PafStringTool.convertInt2Byte(640000000);

                    if (IDByte != null) {
                        tempvalue[5] = IDByte[0];
                        tempvalue[6] = IDByte[1];
                        tempvalue[7] = IDByte[2];
                        tempvalue[8] = IDByte[3];

                        ws.sendCusData(contact.contactId, contact.contactPassword, tempvalue);
                    }
                }

            }
        });
        Th.start();
    }


    public void initializeData() {

    }


    /**
     * 0 sends the M0 command; any other value goes straight to LightQ as a preset number.
     */
    public void LightQi(int colorid) {
        if (colorid == 0) {
            LightM0();
            return;
        } else {
            LightQ(colorid);
        }
    }

    /**
     * Text commands are "IPC1=", the target, a comma, the code and '#'. ID 12345 gives
     * "IPC1=12345,M0#", and multiple control uses the inherited PID as the target.
     */
    public void LightM0() {
        PAF1001WS4Phone ws = new PAF1001WS4Phone();
        if (isMultipleControl)
            ws.sendCusData(contact.contactId, contact.contactPassword, "IPC1=" + PID + ",M0#");
        else
            ws.sendCusData(contact.contactId, contact.contactPassword, "IPC1=" + ID + ",M0#");
    }

    /**
     * Uses the same format as LightM0 with the preset number: ID 12345 and ei 3 give
     * "IPC1=12345,Q3#".
     */
    public void LightQ(int ei) {
        PAF1001WS4Phone ws = new PAF1001WS4Phone();
        if (isMultipleControl)
            ws.sendCusData(contact.contactId, contact.contactPassword, "IPC1=" + PID + ",Q" + ei + "#");
        else
            ws.sendCusData(contact.contactId, contact.contactPassword, "IPC1=" + ID + ",Q" + ei + "#");
    }

    /**
     * Splits the hex form of the decimal ID into two-digit bytes, filling data from the top index
     * down. "4660" is 0x1234: data gets size 3, then data[2] = 0x12 = 18 and data[1] = 0x34 = 52,
     * and data[0] is left untouched. The array is created only when data is null, so later calls
     * reuse the first size.
     */
    public void ConvertToHex(String ID) {
        int temp = Integer.parseInt(ID);
        String tempstr = Integer.toHexString(temp);
        int len = tempstr.length();


        if (data == null) {
            data = new Integer[len / 2 + 1];
        }
        int i = 0, j = 0;
        while (i < tempstr.length()) {
            String Sub = "0x" + tempstr.charAt(i) + tempstr.charAt(i + 1);
            data[len / 2 - j] = Integer.decode(Sub);
            i = i + 2;
            j = j + 1;
        }
    }

    /**
     * Writes the ID's base-256 digits, least significant first, into data starting at index 1,
     * using the array ConvertToHex allocated. 4660 gives data[1] = 52 and data[2] = 18, the same
     * layout ConvertToHex produces. An ID of 0 writes nothing.
     */
    public void ConvertToInt(String ID) {
        int temp = Integer.parseInt(ID);
        int i = 1;
        int tor = 256;
        while (temp > 0) {
            data[i++] = temp % tor;
            temp = temp / tor;
        }

    }

}
