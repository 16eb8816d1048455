/*
 * Lets the user add a new timer or edit an existing one, chosen by a list position passed in the
 * intent extras, where -1 means add. initView reads that position and fills the open and close
 * time buttons, the two switches and the repeat label either from the current clock or from the
 * stored timer. The time pickers write hours and minutes into time_picker_array, and a bottom
 * popup of seven day checkboxes keeps repeat_array and the repeat label in step with each other.
 * The header's right button gathers all of this into a new DataTimer and hands it to
 * LightMainActivity, closing the screen only when the timer is accepted.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.draletro.bean.DataTimer;
import com.draletro.customview.UISwitchButton;

import java.util.Calendar;

/**
 * 定时编辑界面
 *
 */
public class TimerEditActivity extends BaseActivity implements BaseActivity.InitHeaderListener{

    private final String TAG = "timer edit";
    /**
     * Value of type that means a new timer is being added; any other value is a position in
     * LightMainActivity's timer list.
     */
    private final int TYPE_ADD = -1;
    
    // 重复
    private int[] repeat_array;
    //定时时间临时存储
    private int[] time_picker_array;
    
    private LinearLayout btn_time_repeat;
    private Button btn_time_open;
    private Button btn_time_close;
    /**
     * Row buttons of the repeat popup; they stay null until showPopTimeRepeat inflates it, and are
     * re-bound to fresh views each time it opens.
     */
    private Button btn_time_0;
    private Button btn_time_1;
    private Button btn_time_2;
    private Button btn_time_3;
    private Button btn_time_4;
    private Button btn_time_5;
    private Button btn_time_6;
    /**
     * Day checkboxes of the popup, index 0 for Sunday through 6 for Saturday; null before the
     * popup is first opened, which the default-day code checks for.
     */
    private CheckBox checkbox_time_0;
    private CheckBox checkbox_time_1;
    private CheckBox checkbox_time_2;
    private CheckBox checkbox_time_3;
    private CheckBox checkbox_time_4;
    private CheckBox checkbox_time_5;
    private CheckBox checkbox_time_6;
    
    private TextView label_time_repeat;
    private UISwitchButton switch_open;
    private UISwitchButton switch_close;
    
    /**
     * Shared by several methods: updateLabelTimeRepeatDefault reads whatever time initCurrentTime
     * last set, which is the close time one minute ahead.
     */
    private Calendar calendar;
    
    //编辑时的定时
    private DataTimer data_edit;
    
    //编辑时的类型（position,-1:add）
    private int type;
    
    public TimerEditActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_edit);
        setOnInitListener(this);
        initView();
    }

    @Override
    public void onResume() {      
        super.onResume();        
    }


    @Override
    public void onPause() {       
        super.onPause();    
    }
    
    /* (non-Javadoc)
     * @see com.draletro.activity.BaseActivity#initView()
     */
    @Override
    public void initView() {
        super.initView();
        // Four slots: open hour, open minute, close hour, close minute.
        time_picker_array = new int[4];
        // One flag per day, index 0 for Sunday through 6 for Saturday, where 1 means the timer
        // repeats that day.
        repeat_array = new int[7];
        calendar = Calendar.getInstance();
        Bundle bundle = this.getIntent().getExtras();
        // The list position of the timer to edit, or TYPE_ADD when the extra is absent.
        type = (int) bundle.getInt("TIMER_EDIT", TYPE_ADD);
        switch_open = (UISwitchButton) this.findViewById(R.id.switch_open);
        switch_close = (UISwitchButton) this.findViewById(R.id.switch_close);
        label_time_repeat = (TextView) this.findViewById(R.id.label_time_repeat);
        btn_time_repeat = (LinearLayout) this.findViewById(R.id.btn_time_repeat);
        btn_time_open = (Button) this.findViewById(R.id.btn_time_open);
        btn_time_close = (Button) this.findViewById(R.id.btn_time_close);
        // All three share the activity-wide listener, which dispatches on the view id.
        btn_time_repeat.setOnClickListener(listener);
        btn_time_open.setOnClickListener(listener);
        btn_time_close.setOnClickListener(listener);
        // The views must be bound above before either init method fills them.
        if (type == TYPE_ADD) {
            initCurrentTime();
        } else {
            initEditTime();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.draletro.activity.BaseActivity.InitHeaderListener#OnSetTitle(android.widget
     * .TextView)
     */
    @Override
    public void OnSetTitle(TextView t) {
        t.setText("定时");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.draletro.activity.BaseActivity.InitHeaderListener#OnSetRightView(android.
     * widget.Button)
     */
    @Override
    public void OnSetRightView(Button btn) {
        // Shows the header's right button as the confirm action handled by OnSetRightOnclick.
        btn.setVisibility(View.VISIBLE);
        btn.setBackgroundResource(R.drawable.base_left);
        btn.setText("确定");
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.draletro.activity.BaseActivity.InitHeaderListener#OnSetLeftOnclick(android
     * .view.View)
     */
    @Override
    public void OnSetLeftOnclick(View view) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.draletro.activity.BaseActivity.InitHeaderListener#OnSetRightOnclick(android
     * .view.View)
     */
    @Override
    public void OnSetRightOnclick(View view) {
        DataTimer data = new DataTimer();
        int id = -1;
        // A new timer asks LightMainActivity for a free id, where -1 means no slot is left; an
        // edited timer keeps its own id.
        if (type == TYPE_ADD) {
            id = LightMainActivity.getPlugTimersId();
        } else {
            id = data_edit.getId();
        }
        // Only the add path can hit the limit; with a free id or in edit mode the timer is always
        // built and submitted.
        if (type == TYPE_ADD && id == -1) {
            Toast.makeText(getApplication(), "定时数目已经达到上限", Toast.LENGTH_SHORT).show();
        } else {
            data.setId(id);
            data.setEnable_open(true);
            data.setEnable_close(false);
            data.setTime(time_picker_array);
            data.setTime_open(btn_time_open.getText().toString());
            data.setTime_close(btn_time_close.getText().toString());
            // The switch states decide the final enable flags, overriding the two values set just
            // above.
            data.setEnable_open(switch_open.isChecked());
            data.setEnable_close(switch_close.isChecked());
            data.setDay(repeat_array);
            data.setDay_label(label_time_repeat.getText().toString());
            Log.i(TAG, "----->>" + data.toString());
            // When addTimers returns false the screen stays open with its current input.
            if (LightMainActivity.addTimers(data,true)) {
                //保存定时后，更新系统时间到蓝牙
                LightMainActivity.synchronousSystemTimeBlueTooth();
                finish();
            }
        }
    }

    /**
     * Handles the time buttons, the repeat row and popup taps; every id not matched earlier,
     * including the popup's own root view, dismisses the popup.
     */
    public View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.btn_time_repeat:
                showPopTimeRepeat();
                break;
            case R.id.btn_time_open:
                showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {
                    /*
                     * (non-Javadoc)
                     * 
                     * @see
                     * android.app.TimePickerDialog.OnTimeSetListener#onTimeSet(android.widget
                     * .TimePicker, int, int)
                     */
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Only the open slots 0 and 1 change; the label is zero-padded, so hour 7
                        // and minute 5 show as 07:05.
                        time_picker_array[0] = hour;
                        time_picker_array[1] = minute;
                        Log.d(TAG, "hour=" + hour);
                        Log.d(TAG, "minute" + minute);
                        StringBuffer sb = new StringBuffer();
                        if (hour < 10) {
                            sb.append("0");
                        }
                        sb.append(hour).append(":");
                        if (minute < 10) {
                            sb.append("0");
                        }
                        sb.append(minute);
                        btn_time_open.setText(sb.toString());
                    }
                });
                break;
            case R.id.btn_time_close:
                showTimePickerDialog(new TimePickerDialog.OnTimeSetListener() {
                    /*
                     * (non-Javadoc)
                     * 
                     * @see
                     * android.app.TimePickerDialog.OnTimeSetListener#onTimeSet(android.widget
                     * .TimePicker, int, int)
                     */
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Same as the open picker, but for slots 2 and 3 and the close button.
                        time_picker_array[2] = hour;
                        time_picker_array[3] = minute;
                        Log.d(TAG, "hour=" + hour);
                        Log.d(TAG, "minute" + minute);
                        StringBuffer sb = new StringBuffer();
                        if (hour < 10) {
                            sb.append("0");
                        }
                        sb.append(hour).append(":");
                        if (minute < 10) {
                            sb.append("0");
                        }
                        sb.append(minute);
                        btn_time_close.setText(sb.toString());
                    }
                });
                break;
                
                
            //for pop
            case R.id.pop_layout:
                dismissPopView();
                break;
            case R.id.ll_pop:
                dismissPopView();
                break;
            case R.id.btn_set_date_cancel:
                dismissPopView();
                break;
            default:
                dismissPopView();
                break;
            }
        }
    };
    
    /**
     * 设置重复 默认
     */
    public void updateLabelTimeRepeatDefault() {
        // Marks today's weekday as a repeat day for a new timer and shows that day's character in
        // the label.
        Log.e(TAG, "updateLabelTimeRepeatDefault");
        if(calendar==null){
            calendar = Calendar.getInstance();
        }
        // Calendar.SUNDAY through SATURDAY map to indices 0 through 6, so a Wednesday sets
        // repeat_array[3]. The calendar still holds the time last set by initCurrentTime, one
        // minute ahead, so at 23:59 on a Saturday this picks Sunday.
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        String week;
        switch (day_of_week) {
        case Calendar.SUNDAY:
            repeat_array[0] = 1;
            week = "日";
            // The checkboxes exist only after the popup has been opened, hence the null checks.
            if (checkbox_time_0 != null) {
                checkbox_time_0.setChecked(true);
            }
            break;
        case Calendar.MONDAY:
            repeat_array[1] = 1;
            week = "一";
            if (checkbox_time_1 != null) {
                checkbox_time_1.setChecked(true);
            }
            break;
        case Calendar.TUESDAY:
            repeat_array[2] = 1;
            week = "二";
            if (checkbox_time_2 != null) {
                checkbox_time_2.setChecked(true);
            }
            break;
        case Calendar.WEDNESDAY:
            repeat_array[3] = 1;
            week = "三";
            if (checkbox_time_3 != null) {
                checkbox_time_3.setChecked(true);
            }
            break;
        case Calendar.THURSDAY:
            repeat_array[4] = 1;
            week = "四";
            if (checkbox_time_4 != null) {
                checkbox_time_4.setChecked(true);
            }
            break;
        case Calendar.FRIDAY:
            repeat_array[5] = 1;
            week = "五";
            if (checkbox_time_5 != null) {
                checkbox_time_5.setChecked(true);
            }
            break;
        case Calendar.SATURDAY:
        // Any value outside the six cases above is treated as Saturday.
        default:
            repeat_array[6] = 1;
            week = "六";
            if (checkbox_time_6 != null) {
                checkbox_time_6.setChecked(true);
            }
            break;
        }
        label_time_repeat.setText(week);
    }

    /**
     * 设置checkbox checked
     */
    public void updateLabelTimeRepeatCheckbox(){
        // Snapshot first: each setChecked below fires the popup's change listener, which rewrites
        // repeat_array from the checkboxes as they stand mid-update, so reading repeat_array
        // directly would lose the later target values.
        int [] arr = new int[repeat_array.length];
        System.arraycopy(repeat_array, 0, arr, 0, repeat_array.length);
        StringBuffer sb = new StringBuffer();
        if (arr[0] == 1) {
            checkbox_time_0.setChecked(true);
        } else {
            checkbox_time_0.setChecked(false);
        }
        if (arr[1] == 1) {
            checkbox_time_1.setChecked(true);
        }  else {
            checkbox_time_1.setChecked(false);
        }
        if (arr[2] == 1) {
            checkbox_time_2.setChecked(true);
        } else {
            checkbox_time_2.setChecked(false);
        } 
        if (arr[3] == 1) {
            checkbox_time_3.setChecked(true);
        } else {
            checkbox_time_3.setChecked(false);
        } 
        if (arr[4] == 1) {
            checkbox_time_4.setChecked(true);
        } else {
            checkbox_time_4.setChecked(false);
        } 
        if (arr[5] == 1) {
            checkbox_time_5.setChecked(true);
        } else {
            checkbox_time_5.setChecked(false);
        }  
        if (arr[6] == 1) {
            checkbox_time_6.setChecked(true);
        } else {
            checkbox_time_6.setChecked(false);
        }  
    }
    
    /**
     * 设置重复情况
     */
    public void updateLabelTimeRepeat() {
        // Reads all seven checkboxes back into repeat_array and builds the label from the checked
        // days' characters in Sunday-to-Saturday order.
        String mstr="";
        StringBuffer sb = new StringBuffer();
        if (checkbox_time_0.isChecked()) {
            repeat_array[0] = 1;
            sb.append("日");
        } else {
            repeat_array[0] = 0;
        }
        if (checkbox_time_1.isChecked()) {
            repeat_array[1] = 1;
            sb.append("一");
        } else {
            repeat_array[1] = 0;
        }

        if (checkbox_time_2.isChecked()) {
            repeat_array[2] = 1;
            sb.append("二");
        } else {
            repeat_array[2] = 0;
        }
        if (checkbox_time_3.isChecked()) {
            repeat_array[3] = 1;
            sb.append("三");
        } else {
            repeat_array[3] = 0;
        }
        if (checkbox_time_4.isChecked()) {
            repeat_array[4] = 1;
            sb.append("四");
        } else {
            repeat_array[4] = 0;
        }
        if (checkbox_time_5.isChecked()) {
            repeat_array[5] = 1;
            sb.append("五");
        } else {
            repeat_array[5] = 0;
        }
        if (checkbox_time_6.isChecked()) {
            repeat_array[6] = 1;
            sb.append("六");
        } else {
            repeat_array[6] = 0;
        }
        mstr = sb.toString();
        // Seven characters means every day is checked; Sunday plus Saturday alone gives the
        // weekend label and Monday to Friday the workday label, so checking only indices 0 and 6
        // builds 日六. With nothing checked the label becomes empty.
        if (sb.length() == 7) {
            label_time_repeat.setText("每天");
        } else if ("日六".equals(mstr.toString())) {
            label_time_repeat.setText("周末");
        } else if ("一二三四五".equals(mstr.toString())) {
            label_time_repeat.setText("工作日");
        } else {
            label_time_repeat.setText(mstr);
        }
    }

    /**
     * Flips the checkbox, which in turn fires its change listener and refreshes the label and
     * repeat_array.
     */
    public void setCheckboxTime(CheckBox checkbox) {
        if (checkbox.isChecked()) {
            checkbox.setChecked(false);
        } else {
            checkbox.setChecked(true);
        }
    }

    /**
     * 初始化编辑定时的默认时间
     * 
     */
    public void initEditTime() {
        // type is a list position on this path, so it must index an existing timer.
        data_edit = (DataTimer) LightMainActivity.getPlugTimersList().get(type);
        if (data_edit != null) {
            // The stored timer's time array takes the place of the empty one made in initView, so
            // later picker changes write into it.
            time_picker_array = data_edit.getTime();
            btn_time_open.setText(data_edit.getTime_open());
            btn_time_close.setText(data_edit.getTime_close());
            label_time_repeat.setText(data_edit.getDay_label());
            switch_open.setChecked(data_edit.isEnable_open());
            switch_close.setChecked(data_edit.isEnable_close());
        }
        // the stored days, which the repeat popup loads as well
        repeat_array = data_edit.getDay();
    }

    /**
     * 初始新增化定时默认当前时间
     */
    public void initCurrentTime() {
        // A new timer starts with both switches on.
        switch_open.setChecked(true);
        switch_close.setChecked(true);
        if(calendar==null){
            calendar = Calendar.getInstance();
        }
        //开
        long current_time = System.currentTimeMillis();
        calendar.setTimeInMillis(current_time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        StringBuffer sb_open = new StringBuffer();
        if(hour<10){
            sb_open.append("0");
        }
        sb_open.append(hour).append(":");
        if(minute<10){
            sb_open.append("0");
        }
        sb_open.append(minute);
        time_picker_array[0]=hour;
        time_picker_array[1]=minute;
        btn_time_open.setText(sb_open.toString());
        //关 1min后
        calendar.setTimeInMillis(current_time+DateUtils.MINUTE_IN_MILLIS);
        StringBuffer sb_close = new StringBuffer();
        int hour_close =calendar.get(Calendar.HOUR_OF_DAY);
        int minute_close =calendar.get(Calendar.MINUTE);
        if(hour_close<10){
            sb_close.append("0");
        }
        sb_close.append(hour_close).append(":");
        if(minute_close<10){
            sb_close.append("0");
        }
        sb_close.append(minute_close);
        time_picker_array[2]=hour_close;
        time_picker_array[3]=minute_close;
        btn_time_close.setText(sb_close.toString());
        //Day
        updateLabelTimeRepeatDefault();
    }

    public void showTimePickerDialog(TimePickerDialog.OnTimeSetListener l) {
        // The dialog always starts at the current time in 24-hour mode, not at the time already
        // shown on the button.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(this, l, mHour, mMinute, true);

        dialog.show();
    }
    
    /**
     * 设置重复
     * 弹出pop
     */
    public void showPopTimeRepeat(){
        // Inflated afresh on every open, so all button and checkbox fields are re-bound to the new
        // views.
        View view = View.inflate(getApplicationContext(),R.layout.pop_time_repeat, null);
        btn_time_0=(Button)view.findViewById(R.id.btn_time_0);
        btn_time_1=(Button)view.findViewById(R.id.btn_time_1);
        btn_time_2=(Button)view.findViewById(R.id.btn_time_2);
        btn_time_3=(Button)view.findViewById(R.id.btn_time_3);
        btn_time_4=(Button)view.findViewById(R.id.btn_time_4);
        btn_time_5=(Button)view.findViewById(R.id.btn_time_5);
        btn_time_6=(Button)view.findViewById(R.id.btn_time_6);
        View.OnClickListener listener_week_repeat =new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                case R.id.btn_time_0:
                    setCheckboxTime(checkbox_time_0);
                    break;
                case R.id.btn_time_1:
                    setCheckboxTime(checkbox_time_1);
                    break;
                case R.id.btn_time_2:
                    setCheckboxTime(checkbox_time_2);
                    break;
                case R.id.btn_time_3:
                    setCheckboxTime(checkbox_time_3);
                    break;
                case R.id.btn_time_4:
                    setCheckboxTime(checkbox_time_4);
                    break;
                case R.id.btn_time_5:
                    setCheckboxTime(checkbox_time_5);
                    break;
                case R.id.btn_time_6:
                    setCheckboxTime(checkbox_time_6);
                    break;
                }
            }
        };
        btn_time_0.setOnClickListener(listener_week_repeat);
        btn_time_1.setOnClickListener(listener_week_repeat);
        btn_time_2.setOnClickListener(listener_week_repeat);
        btn_time_3.setOnClickListener(listener_week_repeat);
        btn_time_4.setOnClickListener(listener_week_repeat);
        btn_time_5.setOnClickListener(listener_week_repeat);
        btn_time_6.setOnClickListener(listener_week_repeat);
        checkbox_time_0=(CheckBox)view.findViewById(R.id.checkbox_time_0);
        checkbox_time_1=(CheckBox)view.findViewById(R.id.checkbox_time_1);
        checkbox_time_2=(CheckBox)view.findViewById(R.id.checkbox_time_2);
        checkbox_time_3=(CheckBox)view.findViewById(R.id.checkbox_time_3);
        checkbox_time_4=(CheckBox)view.findViewById(R.id.checkbox_time_4);
        checkbox_time_5=(CheckBox)view.findViewById(R.id.checkbox_time_5);
        checkbox_time_6=(CheckBox)view.findViewById(R.id.checkbox_time_6);
        // States are loaded before the change listeners are attached, so loading them does not
        // trigger updateLabelTimeRepeat.
        checkbox_time_0.setChecked(intToBoolean(repeat_array[0]));
        checkbox_time_1.setChecked(intToBoolean(repeat_array[1]));
        checkbox_time_2.setChecked(intToBoolean(repeat_array[2]));
        checkbox_time_3.setChecked(intToBoolean(repeat_array[3]));
        checkbox_time_4.setChecked(intToBoolean(repeat_array[4]));
        checkbox_time_5.setChecked(intToBoolean(repeat_array[5]));
        checkbox_time_6.setChecked(intToBoolean(repeat_array[6]));
        CompoundButton.OnCheckedChangeListener listener_check = new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "check="+b);
                updateLabelTimeRepeat();
            }
        };
        checkbox_time_0.setOnCheckedChangeListener(listener_check);
        checkbox_time_1.setOnCheckedChangeListener(listener_check);
        checkbox_time_2.setOnCheckedChangeListener(listener_check);
        checkbox_time_3.setOnCheckedChangeListener(listener_check);
        checkbox_time_4.setOnCheckedChangeListener(listener_check);
        checkbox_time_5.setOnCheckedChangeListener(listener_check);
        checkbox_time_6.setOnCheckedChangeListener(listener_check);
        // Tapping the dimmed root falls through to listener's default case and dismisses the
        // popup.
        view.setOnClickListener(listener);
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout)view.findViewById(R.id.ll_pop);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in_2));
        showPopView(null, view, Gravity.BOTTOM);
        // In edit mode the days are reloaded from the stored timer first; syncing now runs with
        // the listeners attached, which is why updateLabelTimeRepeatCheckbox works from a copy.
        if(type == TYPE_ADD){
            updateLabelTimeRepeatCheckbox();
        } else {
            repeat_array = data_edit.getDay();
            updateLabelTimeRepeatCheckbox();
        }
    }
    
    public boolean intToBoolean(int i){
        // Only 1 counts as checked; any other value gives false.
        return i == 1 ? true : false;
    }

}
