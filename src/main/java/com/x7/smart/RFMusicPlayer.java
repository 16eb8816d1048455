/*
 * Lays out a music-player remote. The static setup, twenty-key grid, tags and send path match the
 * light panel; only the key labels differ. showTVButtons stores the contact, device ID and a new
 * signal dot in static fields, then creates keys whose touch handler colours the dot. A click
 * turns the tag Button_<group>_<item> into group*20+item and sends RF.DO with it; a long click
 * sends RF.Study and shows a toast. When the dot detaches from its window, it nulls the static dot
 * and context if they are still its own.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
 * Builds a 20-key RF remote panel for a music player. It uses the same layout and code scheme as
 * the light panel, so a given position in a given group sends the same number in both. Each key
 * copies the static fields below when it is built.
 */
public class RFMusicPlayer {
    /**
     * Cleared when the current dot detaches. Toasts use the context passed into getAButtonView
     * rather than this field.
     */
    static Context context;
    /**
     * Replaced by each showTVButtons call. Keys copy it at build time, so the last call before a
     * key is created decides which account that key sends with.
     */
    static Contact contact;
    static  String ID;
    /**
     * Must hold this panel's dot before the first getAButtonView call. Each key keeps its own
     * reference and colours that dot even after this field is nulled.
     */
    static  TextView tx_SV;
    /**
     * Clears Buttons and rebuilds the whole panel for one group. Calling it again with the same
     * Buttons replaces the old keys. Calling it with another group shifts every sent number by 20
     * per group step.
     */
    public static void  showTVButtons(Context context,Contact contact,String ID,LinearLayout Buttons,int group){
        RFMusicPlayer.contact = contact;
        RFMusicPlayer.context = context;
        RFMusicPlayer.ID = ID;
        Buttons.removeAllViews();
        ArrayList<LinearLayout> layList = new ArrayList<LinearLayout>();
        LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        for (int i = 0; i <= 6; i++) {
            LinearLayout lll_btn = new LinearLayout(context);
            lll_btn.setLayoutParams(pa);
            layList.add(lll_btn);
        }

        //按键信号指示
        LinearLayout ll_zero = layList.get(0);
        // w is 0.4 of the screen width; h, on the next line, is 7.5% of the height. For a 1080 by
        // 1920 screen: w = 432, h = 144.
        int w = (int) ((PafEntity.ViewCon.getScreenWidth(context)*2)*0.2);
        int h = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.075);
        int i = h * 8;
        tx_SV = new TextView(context);
        tx_SV.setText("●");
        tx_SV.setTextColor(Color.GRAY);
        // The dot strip is h/3 tall (48 for h = 144) and 2w wide, so the right-aligned dot lines
        // up with the right edge of the key rows.
        tx_SV.setHeight(h/3);
        tx_SV.setWidth(w*2);
        tx_SV.setTextSize(14);
        tx_SV.setGravity(Gravity.END);
        // The detach handler compares against the static field so that only the newest dot can
        // clear the statics. An older panel detaching later leaves a newer panel's dot and context
        // alone.
        tx_SV.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                if(RFMusicPlayer.tx_SV==v){
                    RFMusicPlayer.tx_SV=null;
                    RFMusicPlayer.context=null;
                }
            }
        });
        ll_zero.addView(tx_SV);

        //第一菜单项
        LinearLayout ll_one = layList.get(1);
        ll_one.setOrientation(LinearLayout.HORIZONTAL);

        // Items 0 to 4 fill the top row. Two w/2 keys and three w/3 keys make about 2w in total.
        ll_one.addView(getAButtonView(context, R.string.smartRF_on_off, (w / 2), h, "Button_" + group + "_0"));
        ll_one.addView(getAButtonView(context, R.string.smartRF_mute, (w / 2), h,"Button_" + group + "_1"));
        ll_one.addView(getAButtonView(context, R.string.smartRF_music, (w / 3), h, "Button_" + group + "_2"));
        ll_one.addView(getAButtonView(context, R.string.smartRF_vedio, (w / 3), h, "Button_" + group + "_3"));
        ll_one.addView(getAButtonView(context, R.string.smartRF_bluetooth, (w / 3), h, "Button_" + group + "_4"));
        //第三菜单项

        LinearLayout ll_three = layList.get(3);

        // Rows 3 to 5 each get a left and a right block. The left blocks hold items 5 to 10 in two
        // columns; the right blocks hold 11 to 19 in three-key rows.
        LinearLayout ll_three_1 = new LinearLayout(context);
        LinearLayout ll_three_2 = new LinearLayout(context);

        LinearLayout ll_four = layList.get(4);
        LinearLayout ll_four_1 = new LinearLayout(context);
        LinearLayout ll_four_2= new LinearLayout(context);


        LinearLayout ll_five = layList.get(5);
        LinearLayout ll_five_1 = new LinearLayout(context);
        LinearLayout ll_five_2 = new LinearLayout(context);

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

        // All six blocks share this one w-by-h LayoutParams instance, so every block has the same
        // size.
        LayoutParams pa_itemlayout = new LayoutParams(w, h);
        ll_three_1.setLayoutParams(pa_itemlayout);
        ll_three_2.setLayoutParams(pa_itemlayout);

        ll_four_1.setLayoutParams(pa_itemlayout);
        ll_four_2.setLayoutParams(pa_itemlayout);

        ll_five_1.setLayoutParams(pa_itemlayout);
        ll_five_2.setLayoutParams(pa_itemlayout);


        // Numbering goes down the first column of the left blocks: 5 in row 3, 6 in row 4, 7 in
        // row 5.
        ll_three_1.addView(getAButtonView(context, R.string.smartRF_pre, (w / 2), h, "Button_" + group + "_5"));
        ll_four_1.addView(getAButtonView(context, R.string.smartRF_vu, (w / 2), h, "Button_" + group + "_6"));
        ll_five_1.addView(getAButtonView(context, R.string.smartRF_menu, (w / 2), h, "Button_" + group + "_7"));

        // Items 8 to 10 are the second column, directly beside 5 to 7. For group 1, the key
        // labelled by smartRF_next sends 1 * 20 + 8 = 28.
        ll_three_1.addView(getAButtonView(context, R.string.smartRF_next, (w / 2), h, "Button_" + group + "_8"));
        ll_four_1.addView(getAButtonView(context, R.string.smartRF_vd, (w / 2), h, "Button_" + group + "_9"));
        ll_five_1.addView(getAButtonView(context, R.string.smartRF_back, (w / 2), h, "Button_" + group + "_10"));

        // Across rows 3 to 5, the right blocks form a 3 by 3 grid. The arrow glyphs at 12, 14, 16
        // and 18 surround OK at 15 in a cross.
        ll_three_2.addView(getAButtonView(context,R.string.smartRF_redio, (w / 3), h, "Button_" + group + "_11"));
        // Arrow glyphs and OK are literal strings, so they go through the String overload;
        // resource labels use the int overload.
        ll_three_2.addView(getAButtonView(context, "▲", (w / 3), h, "Button_" + group + "_12"));
        ll_three_2.addView(getAButtonView(context,R.string.smartRF_seach, (w / 3), h, "Button_" + group + "_13"));

        ll_four_2.addView(getAButtonView(context, "◄", (w / 3), h, "Button_" + group + "_14"));
        ll_four_2.addView(getAButtonView(context, "OK", (w / 3), h, "Button_" + group + "_15"));
        ll_four_2.addView(getAButtonView(context, "►", (w / 3), h, "Button_" + group + "_16"));

        ll_five_2.addView(getAButtonView(context,R.string.smartRF_sound, (w / 3), h, "Button_" + group + "_17"));
        ll_five_2.addView(getAButtonView(context, "▼", (w / 3), h, "Button_" + group + "_18"));
        ll_five_2.addView(getAButtonView(context,R.string.smartRF_output, (w / 3), h, "Button_" + group + "_19"));


        // Only these five rows are attached, in top-to-bottom order; Buttons' own orientation
        // decides how they are stacked.
        Buttons.addView(ll_zero);
        Buttons.addView(ll_one);
        Buttons.addView(ll_three);
        Buttons.addView(ll_four);
        Buttons.addView(ll_five);
    }


    /**
     * Builds a key from a literal label. The finals taken from the static fields on entry tie this
     * key to the contact, ID and dot current at build time. The tag has to split on underscores
     * into exactly three parts with integer group and item, because the handlers parse it.
     */
    public static TextView getAButtonView(Context context, String Text, int w, int h, String tag) {
        final Contact contact = RFMusicPlayer.contact;
        final String ID = RFMusicPlayer.ID;
        final TextView tx_SV = RFMusicPlayer.tx_SV;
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
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    tx_SV.setTextColor(Color.RED);
                }
                if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
                    tx_SV.setTextColor(Color.GRAY);
                }
                return false;
            }
        });
        tx_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For tag Button_1_15, the split yields group 1 and item 15.
                String[] temptag = v.getTag().toString().split("_");
                // A u anywhere in the item part makes the press do nothing. The tags this class
                // builds contain only digits there.
                if(!temptag[2].contains("u")) {
                    int group = Integer.parseInt(temptag[1]);
                    int item = Integer.parseInt(temptag[2]);
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    // 1 * 20 + 15 = 35 for the OK key of group 1. The factor 20 equals the number
                    // of keys per panel.
                    int tempnum = group * 20 + item;
                    // contact and ID are those of the panel build that made this key.
                    ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.DO(ID, tempnum));
                }
            }
        });

        //长按学习
        tx_temp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String[] temptag = v.getTag().toString().split("_");
                if(!temptag[2].contains("u")) {
                    int group = Integer.parseInt(temptag[1]);
                    int item = Integer.parseInt(temptag[2]);
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    int tempnum = group * 20 + item;
                    // Study is sent with exactly the number that DO uses for this key.
                    ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.Study(ID, tempnum));
                    Toast.makeText(context,R.string.smartRF_studying,Toast.LENGTH_LONG).show();
                }
                // Consuming the long press keeps the click listener from firing on release, so one
                // gesture does not send both Study and DO.
                return  true;
            }
        });
        return tx_temp;
    }



    /**
     * Looks up the label with context.getString(TextID), then wires the key exactly like the
     * String overload. An invalid resource ID fails inside getString before any view is created.
     */
    public static TextView getAButtonView(Context context, int TextID, int w, int h, String tag) {
        final Contact contact = RFMusicPlayer.contact;
        final String ID = RFMusicPlayer.ID;
        final TextView tx_SV = RFMusicPlayer.tx_SV;
        String Text = context.getString(TextID);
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
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    tx_SV.setTextColor(Color.RED);
                }
                if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
                    tx_SV.setTextColor(Color.GRAY);
                }
                return false;
            }
        });
        tx_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] temptag = v.getTag().toString().split("_");
                if(!temptag[2].contains("u")) {
                    int group = Integer.parseInt(temptag[1]);
                    int item = Integer.parseInt(temptag[2]);
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    int tempnum = group * 20 + item;
                    ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.DO(ID, tempnum));
                }
            }
        });

        //长按学习
        tx_temp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The handler reads the tag from the view it receives, so changing a key's tag
                // after creation changes the number it sends.
                String[] temptag = v.getTag().toString().split("_");
                if(!temptag[2].contains("u")) {
                    int group = Integer.parseInt(temptag[1]);
                    int item = Integer.parseInt(temptag[2]);
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    int tempnum = group * 20 + item;
                    // contactId and contactPassword are read from the Contact object copied at
                    // build time, when the long press happens.
                    ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.Study(ID, tempnum));
                    Toast.makeText(context,R.string.smartRF_studying,Toast.LENGTH_LONG).show();
                }
                return  true;
            }
        });
        return tx_temp;
    }

/**
 * Creates an unattached grey View of w by h pixels, for example a thin rule when h is 1. The
 * caller must add it to a layout.
 */
public static View getALine(Context context,int w,int h)
{
    View v = new View(context);
    LayoutParams lp = new LayoutParams(w,h);
    v.setLayoutParams(lp);
    v.setBackgroundColor(Color.GRAY);
    return v;
}
}
