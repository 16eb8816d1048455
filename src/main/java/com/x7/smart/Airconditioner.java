/*
 * Lays out an air-conditioner remote of 17 buttons under a status dot and turns each press into an
 * RF command for one contact. showAIRButtons must run first: it stores the contact, ID and context
 * in static fields and creates the dot, and each getAButtonView call copies those statics into its
 * listeners. Every button carries a tag "Button_<group>_<n>"; on click or long click the tag is
 * parsed back into group*20+n, which is sent through PAF1001WS4Phone. While a button is held the
 * dot turns red, and it turns gray again on release or cancel.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

/**
 * Builds the air-conditioner remote panel. A click sends the button's RF code, and a long press
 * sends a Study request for that code. Each button copies the static fields when it is built, so
 * it uses the contact and ID of the showAIRButtons call that built it.
 */
public class Airconditioner {

    /**
     * Set by showAIRButtons; context is also cleared to null by the status dot's detach listener.
     */
    static Context context;
    static Contact contact;
    static String ID;

    public static void showAIRButtons(Context context, Contact contact, String ID, LinearLayout Buttons,int group) {
        Airconditioner.contact=contact;
        Airconditioner.context=context;
        Airconditioner.ID=ID;

        // Clearing first means a repeated call replaces the panel instead of stacking a second
        // one.
        Buttons.removeAllViews();
        ArrayList<LinearLayout> layList = new ArrayList<LinearLayout>();
        LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows 0, 1, 3, 4 and 5 are the ones filled and added to Buttons, in that order.
        for(int i=0;i<=6;i++) {
            LinearLayout lll_btn=new LinearLayout(context);
            lll_btn.setLayoutParams(pa);
            layList.add(lll_btn);
        }
        LinearLayout ll_zero=layList.get(0);
        // w is 40% of the screen width and h is 7.5% of its height, e.g. 1080×1920 px gives w=432
        // and h=144, so the ON and OFF buttons are 216 wide and the third-width buttons 144.
        int w=(int)(PafEntity.ViewCon.getScreenWidth(context)*2*.2);
        int h=(int)(PafEntity.ViewCon.getScreenHeight(context)*0.075);
        int i=h*8;
        // tx_SV must be created before any getAButtonView call, since each button captures the
        // current dot when it is built.
        tx_SV=new TextView(context);
        tx_SV.setText("●");
        tx_SV.setTextColor(Color.GRAY);
        tx_SV.setHeight(h/3);
        tx_SV.setWidth(w*2);
        tx_SV.setTextSize(14f);
        tx_SV.setGravity(Gravity.END);
        tx_SV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only the dot that is still current clears the statics, so detaching an older
                // panel's dot leaves a newer panel intact.
                if(Airconditioner.tx_SV==v){
                    Airconditioner.tx_SV=null;
                    Airconditioner.context=null;
                }
            }
        });
        ll_zero.addView(tx_SV);


        LinearLayout ll_one=layList.get(1);
        ll_one.setOrientation(LinearLayout.HORIZONTAL);
        // Item numbers 0 to 16 run through the tags; with group 2, ON is "Button_2_0" and sends
        // code 40, and the last arrow sends 56. Since items stay below 20, codes of neighbouring
        // groups do not overlap.
        ll_one.addView(getAButtonView(context,context.getString(R.string.smartRF_on),w/2,h,"Button_"+group+"_"+0));
        ll_one.addView(getAButtonView(context,context.getString(R.string.smartRF_off),w/2,h,"Button_"+group+"_"+1));
        ll_one.addView(getAButtonView(context,context.getString(R.string.smartAC_13),w,h,"Button_"+group+"_"+2));

        LinearLayout ll_three=layList.get(3);
        LinearLayout ll_three_1=new LinearLayout(context);
        LinearLayout ll_three_2=new LinearLayout(context);
        LinearLayout ll_four=layList.get(4);
        LinearLayout ll_four_1=new LinearLayout(context);
        LinearLayout ll_four_2=new LinearLayout(context);
        LinearLayout ll_five=layList.get(5);
        LinearLayout ll_five_1=new LinearLayout(context);
        LinearLayout ll_five_2=new LinearLayout(context);
        ll_three.addView(ll_three_1);
        ll_three.addView(ll_three_2);
        ll_four.addView(ll_four_1);
        ll_four.addView(ll_four_2);
        ll_five.addView(ll_five_1);
        ll_five.addView(ll_five_2);
        ll_three.setOrientation(LinearLayout.HORIZONTAL);
        ll_four.setOrientation(LinearLayout.HORIZONTAL);
        ll_five.setOrientation(LinearLayout.HORIZONTAL);
        ll_three_1.setOrientation(LinearLayout.HORIZONTAL);
        ll_four_1.setOrientation(LinearLayout.HORIZONTAL);
        ll_five_1.setOrientation(LinearLayout.HORIZONTAL);
        ll_three_2.setOrientation(LinearLayout.HORIZONTAL);
        ll_four_2.setOrientation(LinearLayout.HORIZONTAL);
        ll_five_2.setOrientation(LinearLayout.HORIZONTAL);
        // Each row holds two cells of w by h, so a row spans 2w, the same width as the dot above
        // it.
        LayoutParams pa_itemlayout=new LayoutParams(w,h);
        ll_three_1.setLayoutParams(pa_itemlayout);
        ll_three_2.setLayoutParams(pa_itemlayout);
        ll_four_1.setLayoutParams(pa_itemlayout);
        ll_four_2.setLayoutParams(pa_itemlayout);
        ll_five_1.setLayoutParams(pa_itemlayout);
        ll_five_2.setLayoutParams(pa_itemlayout);
        ll_three_1.addView(getAButtonView(context,R.string.smartAC_1,w/3,h,"Button_"+group+"_"+3));
        ll_three_1.addView(getAButtonView(context,R.string.smartAC_2,w/3,h,"Button_"+group+"_"+4));
        ll_three_1.addView(getAButtonView(context,R.string.smartAC_3,w/3,h,"Button_"+group+"_"+5));
        ll_four_1.addView(getAButtonView(context,R.string.smartAC_4,w/3,h,"Button_"+group+"_"+6));
        ll_four_1.addView(getAButtonView(context,R.string.smartAC_5,w/3,h,"Button_"+group+"_"+7));
        ll_four_1.addView(getAButtonView(context,R.string.smartAC_6,w/3,h,"Button_"+group+"_"+8));
        ll_five_1.addView(getAButtonView(context,R.string.smartAC_7,w,h,"Button_"+group+"_"+9));


        ll_three_2.addView(getAButtonView(context,R.string.smartAC_8,w,h,"Button_"+group+"_"+10));
        ll_four_2.addView(getAButtonView(context,R.string.smartAC_9,w/3,h,"Button_"+group+"_"+11));
        ll_four_2.addView(getAButtonView(context,R.string.smartAC_10,w/3,h,"Button_"+group+"_"+12));
        ll_four_2.addView(getAButtonView(context,R.string.smartAC_11,w/3,h,"Button_"+group+"_"+13));

        // The arrow glyphs go through the String overload; the other labels use string resources.
        ll_five_2.addView(getAButtonView(context,"⇄",w/3,h,"Button_"+group+"_"+14));
        ll_five_2.addView(getAButtonView(context,R.string.smartAC_12,w/3,h,"Button_"+group+"_"+15));
        ll_five_2.addView(getAButtonView(context,"⇅",w/3,h,"Button_"+group+"_"+16));

        Buttons.addView(ll_zero);
        Buttons.addView(ll_one);
        Buttons.addView(ll_three);
        Buttons.addView(ll_four);
        Buttons.addView(ll_five);

    }



    /**
     * Same as the int overload below except that the label is literal text and the Study toast
     * uses a fixed string.
     */
    public static TextView getAButtonView(Context context, String Text, int w, int h, final String tag){
        // Copied into finals now, so later showAIRButtons calls do not change where this button
        // sends.
        final Contact contact=Airconditioner.contact;
        final String ID=Airconditioner.ID;
        final TextView tx_SV=Airconditioner.tx_SV;
        TextView tx_temp = new TextView(context);
        tx_temp.setText(Text);
        tx_temp.setGravity(Gravity.CENTER);
        tx_temp.setWidth(w);
        tx_temp.setHeight(h);
        tx_temp.setTag(tag);
        tx_temp.setTextColor(Color.WHITE);
        tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
        tx_temp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so click and long-click handling
                // still run.
                if(event.getAction() == MotionEvent.ACTION_DOWN){//按下
                    tx_SV.setTextColor(Color.RED);
                }
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){//抬起
                    tx_SV.setTextColor(Color.GRAY);
                }
                return false;
            }
        });
        tx_temp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] temptag=v.getTag().toString().split("_");
                // A third part containing "u" sends nothing; tags built here are always numeric.
                // Example: "Button_1_12" gives group 1, item 12 and code 32.
                if(!temptag[2].contains("u")) {
                    int group=Integer.parseInt(temptag[1]);
                    int item=Integer.parseInt(temptag[2]);
                    PAF1001WS4Phone ws=new PAF1001WS4Phone();
                    int tempnum=group*20+item;
                    // RF.DO wraps the ID and code for the contact captured at build time; the
                    // long-press path sends RF.Study with the same values instead.
                    ws.sendCusData(contact.contactId,contact.contactPassword,x7SmartProtocol.RF.DO(ID,tempnum));
                }
            }
        });
        tx_temp.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] temptag=v.getTag().toString().split("_");
                if(!temptag[2].contains("u")) {
                    int group=Integer.parseInt(temptag[1]);
                    int item=Integer.parseInt(temptag[2]);
                    PAF1001WS4Phone ws=new PAF1001WS4Phone();
                    int tempnum=group*20+item;
                    ws.sendCusData(contact.contactId,contact.contactPassword,x7SmartProtocol.RF.Study(ID,tempnum));
                    Toast.makeText(context,"学习中，请按下相应按键",Toast.LENGTH_LONG).show();
                }
                // Returning true consumes the long press, so the same press does not also send a
                // DO command as a click.
                return true;
            }
        });
        return tx_temp;
    }



    /**
     * Resource-label variant; its listeners work exactly as in the String overload.
     */
    public static TextView getAButtonView(Context context,int Text, int w, int h,final String tag){
        final Contact contact=Airconditioner.contact;
        final String ID=Airconditioner.ID;
        final TextView tx_SV=Airconditioner.tx_SV;
        TextView tx_temp = new TextView(context);
        tx_temp.setText(Text);
        tx_temp.setGravity(Gravity.CENTER);
        tx_temp.setWidth(w);
        tx_temp.setHeight(h);
        tx_temp.setTag(tag);
        tx_temp.setTextColor(Color.WHITE);
        tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
        tx_temp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){//按下
                    tx_SV.setTextColor(Color.RED);
                }
                if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){//抬起
                    tx_SV.setTextColor(Color.GRAY);
                }
                return false;
            }
        });
        tx_temp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] temptag=v.getTag().toString().split("_");
                if(!temptag[2].contains("u")) {
                    int group=Integer.parseInt(temptag[1]);
                    int item=Integer.parseInt(temptag[2]);
                    PAF1001WS4Phone ws=new PAF1001WS4Phone();
                    int tempnum=group*20+item;
                    ws.sendCusData(contact.contactId,contact.contactPassword, x7SmartProtocol.RF.DO(ID,tempnum));
                }
            }
        });
        tx_temp.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] temptag=v.getTag().toString().split("_");
                if(!temptag[2].contains("u")) {
                    int group=Integer.parseInt(temptag[1]);
                    int item=Integer.parseInt(temptag[2]);
                    PAF1001WS4Phone ws=new PAF1001WS4Phone();
                    int tempnum=group*20+item;
                    ws.sendCusData(contact.contactId,contact.contactPassword,x7SmartProtocol.RF.Study(ID,tempnum));
                    Toast.makeText(context,R.string.smart_studying,Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });

        return tx_temp;
    }

    /**
     * Returns a gray View sized w by h through LinearLayout params, for use as a divider.
     */
    public static View getALine(Context context, int w, int h){
        View v=new View(context);
        LayoutParams lp=new LayoutParams(w, h);
        v.setLayoutParams(lp);
        v.setBackgroundColor(Color.GRAY);
        return v;
    }
    /**
     * Status dot of the latest panel, shared by every button built after it and set to null when
     * it detaches.
     */
    static TextView tx_SV;
}
