/*
 * Shows nine collapsible groups of eight rows each, and labels every row with the name of the bell
 * stored for that group and row. onCreate looks up the views, tags each row and adds its labels,
 * then getAllMusic fills the labels; onResume and the ACTION_SAVEDRING receiver repeat that fill.
 * Tapping a row opens SettingBellRingActivity for that group and row. Tapping a group header runs
 * a height animation on a worker thread, which posts each step to mHandler so the layout changes
 * run on the main thread. study, clear and the long-press handler each confirm with a dialog, show
 * a shared loading dialog and send a request through P2PHandler.
 */
package com.landalia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.data.SystemDataManager;
import com.landalia.utils.Utils;
import com.landalia.widget.NormalDialog;
import com.p2p.core.P2PHandler;
import com.prilevio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Groups are numbered 0 to 8 and rows 0 to 7 throughout. getBar, getContent, getKeyBoard,
 * getIsActive and setActive map those numbers to the per-group fields below, so adding a group
 * means adding fields and a case to each of those methods.
 */
public class DefenceAreaMusicActivity extends Activity implements View.OnClickListener {

    /**
     * Message what codes handled by mHandler. The first is one step of a height change, with the
     * group in arg1 and the new height in pixels in arg2. The second marks the end of a shrink,
     * with the group in arg1.
     */
    private static final int EXPAND_OR_SHRINK = 17;
    private static final int END_EXPAND_OR_SHRINK = 18;
    /**
     * Broadcast action that makes mReceiver reload every row label through getAllMusic.
     */
    public static String ACTION_SAVEDRING = "com.prilevio.actionsavedring";
    /**
     * Set from getBaseContext in onCreate. It is used for resources, the dialogs, the intent to
     * SettingBellRingActivity and registering the receiver.
     */
    private Context mContext;
    ImageView alarmring_back;

    /**
     * Group headers in order, so a header's index in this list is its group number; expandListener
     * relies on indexOf to recover that number from the tapped view.
     */
    ArrayList<RelativeLayout> list_change_defence_area;
    ArrayList<LinearLayout> list_defence_area_content;
    /**
     * One array of eight rows per group, indexed as list_item.get(group)[item]; initComponent
     * walks it to tag each row and add its labels.
     */
    ArrayList<RelativeLayout[]> list_item;

    /**
     * Becomes true once regFilter has registered mReceiver.
     */
    private boolean isRegFilter = false;
    /**
     * Device whose contactId and contactPassword are sent with every P2PHandler request made from
     * this screen.
     */
    private Contact contact;

    ProgressBar progressBar_defence_area1, progressBar_defence_area2, progressBar_defence_area3;
    ProgressBar progressBar_defence_area4, progressBar_defence_area5, progressBar_defence_area6;
    ProgressBar progressBar_defence_area7, progressBar_defence_area8, progressBar_defence_area9;
    RelativeLayout change_defence_area1, change_defence_area2, change_defence_area3;
    RelativeLayout change_defence_area4, change_defence_area5, change_defence_area6;
    RelativeLayout change_defence_area7, change_defence_area8, change_defence_area9;
    LinearLayout defence_area_content1, defence_area_content2, defence_area_content3;
    LinearLayout defence_area_content4, defence_area_content5, defence_area_content6;
    LinearLayout defence_area_content7, defence_area_content8, defence_area_content9;

    RelativeLayout one1, one2, one3, one4, one5, one6, one7, one8;
    RelativeLayout two1, two2, two3, two4, two5, two6, two7, two8;
    RelativeLayout three1, three2, three3, three4, three5, three6, three7, three8;
    RelativeLayout four1, four2, four3, four4, four5, four6, four7, four8;
    RelativeLayout five1, five2, five3, five4, five5, five6, five7, five8;
    RelativeLayout six1, six2, six3, six4, six5, six6, six7, six8;
    RelativeLayout seven1, seven2, seven3, seven4, seven5, seven6, seven7, seven8;
    RelativeLayout eight1, eight2, eight3, eight4, eight5, eight6, eight7, eight8;
    RelativeLayout nine1, nine2, nine3, nine4, nine5, nine6, nine7, nine8;

    int currentgroup, currentitem;

    /**
     * Per-group busy flags, true while that group's expand or shrink animation runs, so a tap on
     * the same header during the animation is ignored.
     */
    boolean is_one_active = false;
    boolean is_two_active = false;
    boolean is_three_active = false;
    boolean is_four_active = false;
    boolean is_five_active = false;
    boolean is_six_active = false;
    boolean is_seven_active = false;
    boolean is_eight_active = false;
    boolean is_nine_active = false;

    boolean isSurpport = true;
    int currentSwitch;

    /**
     * Records which request is pending while the loading dialog shows: 0 from study, 1 from clear
     * and 2 from the long-press clear of a whole group. current_group and current_item hold its
     * target.
     */
    int current_type;
    /**
     * Built the first time it is needed and reused afterwards by study, clear and the long-press
     * handler, so its title is set only by whichever of them builds it.
     */
    NormalDialog dialog_loading;
    int current_group, current_item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initComponent, because every findViewById there resolves
        // against it.
        setContentView(R.layout.activity_defence_area_music);
        mContext = getBaseContext();

        // initComponent must run first: getAllMusic reads list_change_defence_area and finds row
        // labels by the tags that initComponent adds.
        initComponent();
        getAllMusic();
    }

    /*  初始化每一个控件*/
    public void initComponent() {
        change_defence_area1 = (RelativeLayout) findViewById(R.id.change_defence_area1);
        // The first group's content view uses the id areamusic_defence_area_content1, unlike the
        // ids of the other eight groups.
        defence_area_content1 = (LinearLayout) findViewById(R.id.areamusic_defence_area_content1);
        progressBar_defence_area1 = (ProgressBar) findViewById(R.id.progressBar_defence_area1);

        change_defence_area2 = (RelativeLayout) findViewById(R.id.change_defence_area2);
        defence_area_content2 = (LinearLayout) findViewById(R.id.defence_area_content2);
        progressBar_defence_area2 = (ProgressBar) findViewById(R.id.progressBar_defence_area2);

        change_defence_area3 = (RelativeLayout) findViewById(R.id.change_defence_area3);
        defence_area_content3 = (LinearLayout) findViewById(R.id.defence_area_content3);
        progressBar_defence_area3 = (ProgressBar) findViewById(R.id.progressBar_defence_area3);

        change_defence_area4 = (RelativeLayout) findViewById(R.id.change_defence_area4);
        defence_area_content4 = (LinearLayout) findViewById(R.id.defence_area_content4);
        progressBar_defence_area4 = (ProgressBar) findViewById(R.id.progressBar_defence_area4);

        change_defence_area5 = (RelativeLayout) findViewById(R.id.change_defence_area5);
        defence_area_content5 = (LinearLayout) findViewById(R.id.defence_area_content5);
        progressBar_defence_area5 = (ProgressBar) findViewById(R.id.progressBar_defence_area5);

        change_defence_area6 = (RelativeLayout) findViewById(R.id.change_defence_area6);
        defence_area_content6 = (LinearLayout) findViewById(R.id.defence_area_content6);
        progressBar_defence_area6 = (ProgressBar) findViewById(R.id.progressBar_defence_area6);

        change_defence_area7 = (RelativeLayout) findViewById(R.id.change_defence_area7);
        defence_area_content7 = (LinearLayout) findViewById(R.id.defence_area_content7);
        progressBar_defence_area7 = (ProgressBar) findViewById(R.id.progressBar_defence_area7);

        change_defence_area8 = (RelativeLayout) findViewById(R.id.change_defence_area8);
        defence_area_content8 = (LinearLayout) findViewById(R.id.defence_area_content8);
        progressBar_defence_area8 = (ProgressBar) findViewById(R.id.progressBar_defence_area8);

        change_defence_area9 = (RelativeLayout) findViewById(R.id.change_defence_area9);
        defence_area_content9 = (LinearLayout) findViewById(R.id.defence_area_content9);
        progressBar_defence_area9 = (ProgressBar) findViewById(R.id.progressBar_defence_area9);

        one1 = (RelativeLayout) findViewById(R.id.one1);
        one2 = (RelativeLayout) findViewById(R.id.one2);
        one3 = (RelativeLayout) findViewById(R.id.one3);
        one4 = (RelativeLayout) findViewById(R.id.one4);
        one5 = (RelativeLayout) findViewById(R.id.one5);
        one6 = (RelativeLayout) findViewById(R.id.one6);
        one7 = (RelativeLayout) findViewById(R.id.one7);
        one8 = (RelativeLayout) findViewById(R.id.one8);

        two1 = (RelativeLayout) findViewById(R.id.two1);
        two2 = (RelativeLayout) findViewById(R.id.two2);
        two3 = (RelativeLayout) findViewById(R.id.two3);
        two4 = (RelativeLayout) findViewById(R.id.two4);
        two5 = (RelativeLayout) findViewById(R.id.two5);
        two6 = (RelativeLayout) findViewById(R.id.two6);
        two7 = (RelativeLayout) findViewById(R.id.two7);
        two8 = (RelativeLayout) findViewById(R.id.two8);

        three1 = (RelativeLayout) findViewById(R.id.three1);
        three2 = (RelativeLayout) findViewById(R.id.three2);
        three3 = (RelativeLayout) findViewById(R.id.three3);
        three4 = (RelativeLayout) findViewById(R.id.three4);
        three5 = (RelativeLayout) findViewById(R.id.three5);
        three6 = (RelativeLayout) findViewById(R.id.three6);
        three7 = (RelativeLayout) findViewById(R.id.three7);
        three8 = (RelativeLayout) findViewById(R.id.three8);

        four1 = (RelativeLayout) findViewById(R.id.four1);
        four2 = (RelativeLayout) findViewById(R.id.four2);
        four3 = (RelativeLayout) findViewById(R.id.four3);
        four4 = (RelativeLayout) findViewById(R.id.four4);
        four5 = (RelativeLayout) findViewById(R.id.four5);
        four6 = (RelativeLayout) findViewById(R.id.four6);
        four7 = (RelativeLayout) findViewById(R.id.four7);
        four8 = (RelativeLayout) findViewById(R.id.four8);

        five1 = (RelativeLayout) findViewById(R.id.five1);
        five2 = (RelativeLayout) findViewById(R.id.five2);
        five3 = (RelativeLayout) findViewById(R.id.five3);
        five4 = (RelativeLayout) findViewById(R.id.five4);
        five5 = (RelativeLayout) findViewById(R.id.five5);
        five6 = (RelativeLayout) findViewById(R.id.five6);
        five7 = (RelativeLayout) findViewById(R.id.five7);
        five8 = (RelativeLayout) findViewById(R.id.five8);

        six1 = (RelativeLayout) findViewById(R.id.six1);
        six2 = (RelativeLayout) findViewById(R.id.six2);
        six3 = (RelativeLayout) findViewById(R.id.six3);
        six4 = (RelativeLayout) findViewById(R.id.six4);
        six5 = (RelativeLayout) findViewById(R.id.six5);
        six6 = (RelativeLayout) findViewById(R.id.six6);
        six7 = (RelativeLayout) findViewById(R.id.six7);
        six8 = (RelativeLayout) findViewById(R.id.six8);

        seven1 = (RelativeLayout) findViewById(R.id.seven1);
        seven2 = (RelativeLayout) findViewById(R.id.seven2);
        seven3 = (RelativeLayout) findViewById(R.id.seven3);
        seven4 = (RelativeLayout) findViewById(R.id.seven4);
        seven5 = (RelativeLayout) findViewById(R.id.seven5);
        seven6 = (RelativeLayout) findViewById(R.id.seven6);
        seven7 = (RelativeLayout) findViewById(R.id.seven7);
        seven8 = (RelativeLayout) findViewById(R.id.seven8);

        eight1 = (RelativeLayout) findViewById(R.id.eight1);
        eight2 = (RelativeLayout) findViewById(R.id.eight2);
        eight3 = (RelativeLayout) findViewById(R.id.eight3);
        eight4 = (RelativeLayout) findViewById(R.id.eight4);
        eight5 = (RelativeLayout) findViewById(R.id.eight5);
        eight6 = (RelativeLayout) findViewById(R.id.eight6);
        eight7 = (RelativeLayout) findViewById(R.id.eight7);
        eight8 = (RelativeLayout) findViewById(R.id.eight8);

        nine1 = (RelativeLayout) findViewById(R.id.nine1);
        nine2 = (RelativeLayout) findViewById(R.id.nine2);
        nine3 = (RelativeLayout) findViewById(R.id.nine3);
        nine4 = (RelativeLayout) findViewById(R.id.nine4);
        nine5 = (RelativeLayout) findViewById(R.id.nine5);
        nine6 = (RelativeLayout) findViewById(R.id.nine6);
        nine7 = (RelativeLayout) findViewById(R.id.nine7);
        nine8 = (RelativeLayout) findViewById(R.id.nine8);

        // These lists give index-based access to the views found above, and their order defines
        // the group numbers used everywhere else.
        list_change_defence_area = new ArrayList<RelativeLayout>();
        list_defence_area_content = new ArrayList<LinearLayout>();
        list_item = new ArrayList<RelativeLayout[]>();

        list_change_defence_area.add(change_defence_area1);
        list_change_defence_area.add(change_defence_area2);
        list_change_defence_area.add(change_defence_area3);
        list_change_defence_area.add(change_defence_area4);
        list_change_defence_area.add(change_defence_area5);
        list_change_defence_area.add(change_defence_area6);
        list_change_defence_area.add(change_defence_area7);
        list_change_defence_area.add(change_defence_area8);
        list_change_defence_area.add(change_defence_area9);

        // Each array keeps rows in order 0 to 7, matching the item numbers that getKeyBoard maps
        // by hand.
        list_item.add(new RelativeLayout[]{one1, one2, one3, one4, one5, one6, one7, one8});
        list_item.add(new RelativeLayout[]{two1, two2, two3, two4, two5, two6, two7, two8});
        list_item.add(new RelativeLayout[]{three1, three2, three3, three4, three5, three6, three7, three8});
        list_item.add(new RelativeLayout[]{four1, four2, four3, four4, four5, four6, four7, four8});
        list_item.add(new RelativeLayout[]{five1, five2, five3, five4, five5, five6, five7, five8});
        list_item.add(new RelativeLayout[]{six1, six2, six3, six4, six5, six6, six7, six8});
        list_item.add(new RelativeLayout[]{seven1, seven2, seven3, seven4, seven5, seven6, seven7, seven8});
        list_item.add(new RelativeLayout[]{eight1, eight2, eight3, eight4, eight5, eight6, eight7, eight8});
        list_item.add(new RelativeLayout[]{nine1, nine2, nine3, nine4, nine5, nine6, nine7, nine8});


        //设置每一项的监听
        View.OnClickListener expandListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf returns the header's group number, 0 to 8. For a view not in the list it
                // returns -1, and getIsActive(-1) returns true, so expandItem then does nothing.
                expandItem(list_change_defence_area.indexOf((RelativeLayout) v));
            }
        };

        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row tags have the form item_group_row and are set in the loop below. For
                // item_3_5 the split gives item, 3 and 5, so group 3 and row 5 are passed to
                // setMusic4FenceItem.
                String[] map = v.getTag().toString().split("_");
                if (map.length >= 2) {
                    int group = Integer.parseInt(map[1]);
                    int item = Integer.parseInt(map[2]);
                    setMusic4FenceItem(group, item);
                }

            }
        };

        // These are only the initial header listeners. expandItem and shrinkItem replace them
        // after each animation, so a header alternates between opening and closing its group.
        for (RelativeLayout l : list_change_defence_area) {
            l.setOnClickListener(expandListener);
        }

        for (int i = 0; i < list_item.size(); i++) {
            for (int j = 0; j < list_item.get(i).length; j++) {
                // Read back by itemListener to learn which group and row was tapped.
                list_item.get(i)[j].setTag("item_" + i + "_" + j);
                list_item.get(i)[j].setOnClickListener(itemListener);

                // Each row gets two added TextViews: a right-aligned >> marker and a centred label
                // that getSelectedMusic later fills with the bell name.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                RelativeLayout.LayoutParams lp_center = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp_center.addRule(RelativeLayout.CENTER_IN_PARENT);
                TextView tx_more = new TextView(this);
                TextView tx_musicText = new TextView(this);
                // getSelectedMusic finds this label inside the row with findViewWithTag, so the
                // txt_group_row format here must match the one built there.
                tx_musicText.setTag("txt_" + i + "_" + j);
                tx_more.setText(">>");
                tx_more.setLayoutParams(lp);
                tx_musicText.setLayoutParams(lp_center);
                list_item.get(i)[j].addView(tx_more);
                list_item.get(i)[j].addView(tx_musicText);
            }
        }

        // The back image is handled by this activity's own onClick, which closes the screen.
        alarmring_back = (ImageView) findViewById(R.id.alarmring_back);
        alarmring_back.setOnClickListener(this);

    }

    /**
     * Registers mReceiver on mContext for ACTION_SAVEDRING only, and records the registration in
     * isRegFilter.
     */
    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SAVEDRING);
        mContext.registerReceiver(mReceiver, intentFilter);
        isRegFilter = true;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Only ACTION_SAVEDRING is handled; it reloads all 72 row labels.
            if (intent.getAction().equals(ACTION_SAVEDRING)) {
                getAllMusic();
            }
        }
    };

    /**
     * The no-argument Handler constructor runs during field initialisation, which ties this
     * handler to the looper of the thread that builds the activity, the main thread. The animation
     * threads send their steps here so that height changes are applied on that thread.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //展开或收缩时调整区域高度
                case EXPAND_OR_SHRINK: {
                    int group = msg.arg1;
                    int value = msg.arg2;
                    LinearLayout content = getContent(group);
                    // The content view's height is rewritten on every step. Calling
                    // setLayoutParams again makes the new height take effect in the next layout
                    // pass.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
                    layoutParams.height = value;
                    content.setLayoutParams(layoutParams);
                    break;
                }
                case END_EXPAND_OR_SHRINK: {
                    int group = msg.arg1;
                    // Only the last group, 8, swaps its header background, setting it back to the
                    // bottom style once a shrink finishes. This reverses the centre style that
                    // expandItem sets.
                    if (group == 8) {
                        getBar(group).setBackgroundResource(R.drawable.tiao_bg_bottom);
                    }
                    break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    /*缩小对应的item*/
    public void shrinkItem(final int i) {
        // The busy flag blocks a second animation on the same group until this one clears it.
        boolean is_active = getIsActive(i);
        if (!is_active) {
            setActive(i, true);
            new Thread() {
                @Override
                public void run() {
                    // Starts from the full expanded height and steps down by 20 px every 20 ms.
                    // Math.max clamps the last step to 0, so with 150 px the heights sent are 130,
                    // 110, and so on down to 10 and 0: eight steps.
                    int value = (int) mContext.getResources().getDimension(R.dimen.defen_area_expand_view_height);
                    while (value > 0) {
                        value = Math.max(0, value - 20);
                        Message message = new Message();
                        message.what = EXPAND_OR_SHRINK;
                        message.arg1 = i;
                        message.arg2 = value;
                        mHandler.sendMessage(message);
                        Utils.sleepThread(20);
                    }
                    // Sent only after the last height step has been queued, so the group 8
                    // background change arrives after the content has reached height 0.
                    Message message = new Message();
                    message.what = END_EXPAND_OR_SHRINK;
                    message.arg1 = i;
                    mHandler.sendMessage(message);

                    // Clears the busy flag, then points the header's listener back at expandItem
                    // so the next tap opens the group again.
                    setActive(i, false);
                    final RelativeLayout item = getBar(i);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            expandItem(i);

                        }
                    });
                }
            }.start();

        }
    }

    /* 展开对应的item*/
    public void expandItem(final int i) {
        // Same busy-flag guard as shrinkItem: a tap during a running animation on this group is
        // dropped.
        boolean is_active = getIsActive(i);
        if (!is_active) {
            setActive(i, true);
            final RelativeLayout item = getBar(i);
            // Group 8's header uses the centre background while open; the bottom background
            // returns only at the end of shrinkItem.
            if (i == 8) {
                item.setBackgroundResource(R.drawable.tiao_bg_center);
            }
            new Thread() {
                public void run() {
                    // Counts up from 0 in steps of 20 px every 20 ms until the value reaches the
                    // expanded height. The last value sent can pass that height: with 150 px the
                    // steps are 20, 40 and so on up to 140 and then 160.
                    int value = 0;
                    int Max_value = (int) mContext.getResources().getDimension(R.dimen.defen_area_expand_view_height);
                    while (value < Max_value) {
                        value += 20;
                        Message message = new Message();
                        message.what = EXPAND_OR_SHRINK;
                        message.arg1 = i;
                        message.arg2 = value;
                        mHandler.sendMessage(message);
                        Utils.sleepThread(20);
                    }
                    // No end message is sent after expanding. The flag is cleared and the header's
                    // listener is switched to shrinkItem, so the next tap closes the group.
                    setActive(i, false);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            shrinkItem(i);

                        }
                    });
                }

            }.start();
        }

    }

    /*跳转到特定的位置*/
    public void setMusic4FenceItem(int group, int item) {
        // Passes type 1 together with the group and row as extras. When the user comes back,
        // onResume reloads the labels, so a newly chosen bell appears.
        Intent intent = new Intent();
        intent.setClass(mContext, SettingBellRingActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("group", group);
        intent.putExtra("item", item);
        startActivity(intent);

    }

    private void getAllMusic() {
        // Covers all nine groups with eight rows each, 72 lookups in total. size_item is fixed at
        // 8 to match the length of every array in list_item.
        int size_group = list_change_defence_area.size();
        int size_item = 8;
        for (int group = 0; group < size_group; group++) {
            for (int item = 0; item < size_item; item++) {
                getSelectedMusic(group, item);
            }
        }
    }

    /**
     * abellType 0 looks the item's system bell ID up among the system bells; any other value looks
     * its SD bell ID up among the SD bells. If the lookup returns null, the label keeps whatever
     * text it already had.
     */
    private void getSelectedMusic(int group, int item) {
        /** 获取当前响铃方式 **/
        int abellType = SharedPreferencesManager.getInstance().getABellType(this, group, item);
        if (abellType == 0) {
            int bellId = SharedPreferencesManager.getInstance().getASFancesID_SYS(this, group, item);
            HashMap<String, String> bellRing = SystemDataManager.getInstance().findSystemBellById(this, bellId);
            /* 当系统中没有传入的id时，返回来的是空值 */
            if (bellRing != null) {
                // getKeyBoard returns the row view for this group and row, and the label is found
                // inside it by the txt_group_row tag that initComponent added.
                RelativeLayout rl = getKeyBoard(group, item);
                TextView tx = (TextView) rl.findViewWithTag("txt_" + group + "_" + item);
                // If reading the name or setting it throws, the catch sets the label to an empty
                // string instead.
                try {
                    tx.setText(bellRing.get("bellName"));
                } catch (Exception e) {
                    tx.setText("");
                }
            }

        } else {
            // Same label update as the system branch, but it uses the row's SD bell ID and the SD
            // bell lookup.
            int bellId = SharedPreferencesManager.getInstance().getASFancesID_SD(this, group, item);
            HashMap<String, String> bellRing = SystemDataManager.getInstance().findSdBellById(this, bellId);
            if (bellRing != null) {
                RelativeLayout rl = getKeyBoard(group, item);
                TextView tx = (TextView) rl.findViewWithTag("txt_" + group + "_" + item);
                try {
                    tx.setText(bellRing.get("bellName"));
                } catch (Exception e) {
                    tx.setText("");
                }

            }

        }
    }

    public void showDefence_area1() {
        // Hides all nine progress bars, then gives each header a tap listener that expands it and
        // a long-press listener that asks to clear the whole group.
        progressBar_defence_area1.setVisibility(View.GONE);
        progressBar_defence_area2.setVisibility(View.GONE);
        progressBar_defence_area3.setVisibility(View.GONE);
        progressBar_defence_area4.setVisibility(View.GONE);
        progressBar_defence_area5.setVisibility(View.GONE);
        progressBar_defence_area6.setVisibility(View.GONE);
        progressBar_defence_area7.setVisibility(View.GONE);
        progressBar_defence_area8.setVisibility(View.GONE);
        progressBar_defence_area9.setVisibility(View.GONE);
        for (int i = 0; i < 9; i++) {
            RelativeLayout item = getBar(i);
            // Copied into a final local so each listener keeps its own group number rather than
            // the changing loop variable.
            final int group = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandItem(group);
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Confirmation dialog built with the clear-code title and prompt. The request
                    // is sent only if the user presses the ok button.
                    NormalDialog dialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.clear_code), mContext.getResources().getString(R.string.clear_code_prompt), mContext.getResources().getString(R.string.ensure), mContext.getResources().getString(R.string.cancel));
                    dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

                        @Override
                        public void onClick() {
                            if (dialog_loading == null) {
                                dialog_loading = new NormalDialog(mContext, mContext.getResources().getString(R.string.clearing), "", "", "");
                                dialog_loading.setStyle(2);
                            }
                            dialog_loading.showDialog();
                            // Unlike clear, this request names only the group. current_type 2
                            // marks a whole-group clear, and current_item keeps whatever value it
                            // last held.
                            current_group = group;
                            current_type = 2;
                            P2PHandler.getInstance().clearDefenceAreaState(contact.contactId, contact.contactPassword, group);
                        }
                    });
                    dialog.showNormalDialog();
                    dialog.setCanceledOnTouchOutside(false);
                    return false;
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back image is routed to this listener; a tap on it finishes the activity.
        switch (v.getId()) {
            case R.id.alarmring_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    public void study(final int group, final int item) {
        // Asks for confirmation. On ok it shows the loading dialog, records current_type 0 with
        // the group and row, and sends setDefenceAreaState with 0 as the last argument.
        NormalDialog dialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.learing_code), mContext.getResources().getString(R.string.learing_code_prompt), mContext.getResources().getString(R.string.ensure), mContext.getResources().getString(R.string.cancel));
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

            @Override
            public void onClick() {
                if (dialog_loading == null) {
                    dialog_loading = new NormalDialog(mContext, mContext.getResources().getString(R.string.studying), "", "", "");
                    dialog_loading.setStyle(2);
                }
                dialog_loading.showDialog();
                current_type = 0;
                current_group = group;
                current_item = item;
                P2PHandler.getInstance().setDefenceAreaState(contact.contactId, contact.contactPassword, group, item, 0);
            }
        });
        dialog.showNormalDialog();
        dialog.setCanceledOnTouchOutside(false);

    }

    public void clear(final int group, final int item) {
        // Same flow as study, but it records current_type 1 and sends 1 as the last argument to
        // setDefenceAreaState.
        NormalDialog dialog = new NormalDialog(
                mContext,
                mContext.getResources().getString(R.string.clear_code),
                mContext.getResources().getString(
                        R.string.clear_code_prompt),
                mContext.getResources().getString(R.string.ensure),
                mContext.getResources().getString(R.string.cancel));
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

            @Override
            public void onClick() {
                if (dialog_loading == null) {
                    dialog_loading = new NormalDialog(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.clearing), "", "", "");
                    dialog_loading.setStyle(2);
                }
                dialog_loading.showDialog();
                current_type = 1;
                current_group = group;
                current_item = item;
                P2PHandler.getInstance().setDefenceAreaState(
                        contact.contactId, contact.contactPassword, group,
                        item, 1);
            }
        });
        dialog.showNormalDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /*返回对应的伸缩栏*/
    public RelativeLayout getBar(int group) {
        // Returns the header of group 0 to 8, and null for any other number.
        RelativeLayout item;
        switch (group) {
            case 0:
                item = change_defence_area1;
                break;
            case 1:
                item = change_defence_area2;
                break;
            case 2:
                item = change_defence_area3;
                break;
            case 3:
                item = change_defence_area4;
                break;
            case 4:
                item = change_defence_area5;
                break;
            case 5:
                item = change_defence_area6;
                break;
            case 6:
                item = change_defence_area7;
                break;
            case 7:
                item = change_defence_area8;
                break;
            case 8:
                item = change_defence_area9;
                break;
            default:
                item = null;
                break;
        }
        return item;
    }

    /*获取每个区域的linearLayout*/
    public LinearLayout getContent(int group) {
        // Returns the collapsible content view of group 0 to 8, and null for any other number;
        // mHandler changes this view's height on each animation step.
        LinearLayout item;
        switch (group) {
            case 0:
                item = defence_area_content1;
                break;
            case 1:
                item = defence_area_content2;
                break;
            case 2:
                item = defence_area_content3;
                break;
            case 3:
                item = defence_area_content4;
                break;
            case 4:
                item = defence_area_content5;
                break;
            case 5:
                item = defence_area_content6;
                break;
            case 6:
                item = defence_area_content7;
                break;
            case 7:
                item = defence_area_content8;
                break;
            case 8:
                item = defence_area_content9;
                break;
            default:
                item = null;
                break;
        }
        return item;
    }

    /**
     * Returns the row view for group 0 to 8 and row 0 to 7, the same views held in
     * list_item.get(group)[item]; any other pair gives null.
     */
    public RelativeLayout getKeyBoard(int group, int item) {
        if (group == 0) {
            if (item == 0) {
                return one1;
            } else if (item == 1) {
                return one2;
            } else if (item == 2) {
                return one3;
            } else if (item == 3) {
                return one4;
            } else if (item == 4) {
                return one5;
            } else if (item == 5) {
                return one6;
            } else if (item == 6) {
                return one7;
            } else if (item == 7) {
                return one8;
            }
        } else if (group == 1) {
            if (item == 0) {
                return two1;
            } else if (item == 1) {
                return two2;
            } else if (item == 2) {
                return two3;
            } else if (item == 3) {
                return two4;
            } else if (item == 4) {
                return two5;
            } else if (item == 5) {
                return two6;
            } else if (item == 6) {
                return two7;
            } else if (item == 7) {
                return two8;
            }
        } else if (group == 2) {

            if (item == 0) {
                return three1;
            } else if (item == 1) {
                return three2;
            } else if (item == 2) {
                return three3;
            } else if (item == 3) {
                return three4;
            } else if (item == 4) {
                return three5;
            } else if (item == 5) {
                return three6;
            } else if (item == 6) {
                return three7;
            } else if (item == 7) {
                return three8;
            }
        } else if (group == 3) {
            if (item == 0) {
                return four1;
            } else if (item == 1) {
                return four2;
            } else if (item == 2) {
                return four3;
            } else if (item == 3) {
                return four4;
            } else if (item == 4) {
                return four5;
            } else if (item == 5) {
                return four6;
            } else if (item == 6) {
                return four7;
            } else if (item == 7) {
                return four8;
            }
        } else if (group == 4) {
            if (item == 0) {
                return five1;
            } else if (item == 1) {
                return five2;
            } else if (item == 2) {
                return five3;
            } else if (item == 3) {
                return five4;
            } else if (item == 4) {
                return five5;
            } else if (item == 5) {
                return five6;
            } else if (item == 6) {
                return five7;
            } else if (item == 7) {
                return five8;
            }
        } else if (group == 5) {
            if (item == 0) {
                return six1;
            } else if (item == 1) {
                return six2;
            } else if (item == 2) {
                return six3;
            } else if (item == 3) {
                return six4;
            } else if (item == 4) {
                return six5;
            } else if (item == 5) {
                return six6;
            } else if (item == 6) {
                return six7;
            } else if (item == 7) {
                return six8;
            }
        } else if (group == 6) {
            if (item == 0) {
                return seven1;
            } else if (item == 1) {
                return seven2;
            } else if (item == 2) {
                return seven3;
            } else if (item == 3) {
                return seven4;
            } else if (item == 4) {
                return seven5;
            } else if (item == 5) {
                return seven6;
            } else if (item == 6) {
                return seven7;
            } else if (item == 7) {
                return seven8;
            }
        } else if (group == 7) {
            if (item == 0) {
                return eight1;
            } else if (item == 1) {
                return eight2;
            } else if (item == 2) {
                return eight3;
            } else if (item == 3) {
                return eight4;
            } else if (item == 4) {
                return eight5;
            } else if (item == 5) {
                return eight6;
            } else if (item == 6) {
                return eight7;
            } else if (item == 7) {
                return eight8;
            }
        } else if (group == 8) {
            if (item == 0) {
                return nine1;
            } else if (item == 1) {
                return nine2;
            } else if (item == 2) {
                return nine3;
            } else if (item == 3) {
                return nine4;
            } else if (item == 4) {
                return nine5;
            } else if (item == 5) {
                return nine6;
            } else if (item == 6) {
                return nine7;
            } else if (item == 7) {
                return nine8;
            }
        }
        return null;
    }

    /*获取组的状态*/
    public boolean getIsActive(int group) {
        // Returns the busy flag for group 0 to 8. Any other number returns true, so callers treat
        // it as busy and do nothing.
        boolean item;
        switch (group) {
            case 0:
                item = is_one_active;
                break;
            case 1:
                item = is_two_active;
                break;
            case 2:
                item = is_three_active;
                break;
            case 3:
                item = is_four_active;
                break;
            case 4:
                item = is_five_active;
                break;
            case 5:
                item = is_six_active;
                break;
            case 6:
                item = is_seven_active;
                break;
            case 7:
                item = is_eight_active;
                break;
            case 8:
                item = is_nine_active;
                break;
            default:
                item = true;
                break;
        }
        return item;
    }

    /*设置group的状态*/
    public void setActive(int group, boolean bool) {
        // Numbers outside 0 to 8 fall through to the default case and change no flag.
        switch (group) {
            case 0:
                is_one_active = bool;
                break;
            case 1:
                is_two_active = bool;
                break;
            case 2:
                is_three_active = bool;
                break;
            case 3:
                is_four_active = bool;
                break;
            case 4:
                is_five_active = bool;
                break;
            case 5:
                is_six_active = bool;
                break;
            case 6:
                is_seven_active = bool;
                break;
            case 7:
                is_eight_active = bool;
                break;
            case 8:
                is_nine_active = bool;
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Reloads the labels every time the screen comes back, including after
        // SettingBellRingActivity closes. Together with the call in onCreate, this means the
        // labels load twice on first start.
        super.onResume();
        getAllMusic();
    }
}
