/*
 * Lists a device's recorded video files for a chosen time window and starts playback of the one
 * the user taps. onCreate needs a non-empty contact password; it then builds the views, registers
 * the broadcast receiver and asks P2PHandler for the last day's files. Results arrive later as
 * broadcasts, and the receiver adds each new name to the shared list behind the RecordAdapter.
 * Tapping a row starts playback and stores its index in currentFile. When P2P_READY arrives, that
 * index and the whole list go to PlayBackVedioActivity. Scrolling to the bottom asks for more
 * files, ending at the last listed item's time.
 */
package com.x7.smartActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.activity.BaseActivity;
import com.landalia.adapter.RecordAdapter;
import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;
import com.prilevio.R;
import com.x7.functions.ServiceoldFunctions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Buttons are told apart by the integer tags set in initComponent, so one onClick serves all of
 * them.
 */
public class PlayBackActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
	EditText start_time,end_time;
	ListView lv_record_list;
	/**
	 * Set in onCreate before anything else, because the receiver and the toasts use it as their
	 * Context.
	 */
	public static Context mContext = null;
	TextView tx_title,tx_search_one_day,tx_search_three_day,tx_search_one_month,tx_search_detail,tx_search,tx_contactName;
	LinearLayout date_pick;
	TextView back_btn;
	/**
	 * Index of the row tapped last; the P2P_READY handler reads it so the player opens on that
	 * file.
	 */
	public static int currentFile = 0;
	/**
	 * Tag of the last range button handled; it starts at 0, so the first tap on any button is
	 * always processed.
	 */
	int selectedIndex = 0;
	Contact contact;

	RecordAdapter adapter;
	/**
	 * regFilter runs only when the password check passes, so onDestroy must know whether there is
	 * anything to unregister.
	 */
	Boolean receiverIsReg = false;
	/**
	 * This one list is the adapter's data, the receiver's target and the playlist sent to the
	 * player; each new search clears it.
	 */
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * The last text seen in each date field; the watcher compares against it to spot deletions and
	 * to restore text that grew too long.
	 */
	String starttime,endtime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contact = (Contact) getIntent()
				.getSerializableExtra("contact");
		mContext = this;
		// With no password, finish is called before setContentView, so no views are built and no
		// receiver is registered.
		if(contact.contactPassword!=null&&!contact.contactPassword.equals(""))
		{
			setContentView(R.layout.activity_playback);
			initComponent();
			regFilter();
			// The first query covers one day, but selectedIndex stays 0, so no button is
			// highlighted and a first tap on the one-day button still queries.
			searchByTime(1);
		}
		else
		{
			finish();
			T.showShort(mContext, R.string.password_error);
		}
	}

	public void initComponent() {
		back_btn = (TextView) findViewById(R.id.back_btn);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_contactName = (TextView) findViewById(R.id.tx_contactName);
		tx_search_one_day = (TextView) findViewById(R.id.tx_search_one_day);
		tx_search_three_day = (TextView) findViewById(R.id.tx_search_three_day);
		tx_search_one_month = (TextView) findViewById(R.id.tx_search_one_month);
		tx_search_detail = (TextView) findViewById(R.id.tx_search_detail);
		tx_search = (TextView) findViewById(R.id.tx_Search);
		lv_record_list = (ListView) findViewById(R.id.lv_record_list);
		date_pick = (LinearLayout) findViewById(R.id.date_pick);
		start_time = (EditText) findViewById(R.id.start_time);
		end_time = (EditText) findViewById(R.id.end_time);
		// onClick maps these tags: 110 is back, 210/220/230 search the last 1, 3 and 30 days, and
		// 240 opens the custom range fields.
		back_btn.setTag(110);
		tx_search_one_day.setTag(210);
		tx_search_three_day.setTag(220);
		tx_search_one_month.setTag(230);
		tx_search_detail.setTag(240);
		tx_search.setTag(330);
		tx_title.setText(contact.contactName + ":" + contact.contactId);
		
		back_btn.setOnClickListener(this);
		tx_search_one_day.setOnClickListener(this);
		tx_search_three_day.setOnClickListener(this);
		tx_search_one_month.setOnClickListener(this);
		tx_search_detail.setOnClickListener(this);
		// The search button has its own listener, so it skips the selectedIndex check and can be
		// pressed again with the same range.
		tx_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoSearchTime();
			}
		});
		
		adapter = new RecordAdapter(mContext, list);
		lv_record_list.setAdapter(adapter);
		lv_record_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentFile = position;
				ServiceoldFunctions.playbackVedio(list.get(position), position, contact);
				T.showShort(mContext, R.string.loading);
				adapter.setSelectedItem(position);
				adapter.loadData();
			}
		});
		
		
		lv_record_list.setOnScrollListener(this);
		
		// Empty start values mean the first keystroke is never taken for a deletion.
		starttime = "";
		endtime = "";
		AddTextChangedevent(0);
		AddTextChangedevent(1);
	}
	/**
	 * Formats a date field as the user types into the 19-character pattern "yyyy-MM-dd HH:mm:ss";
	 * index 0 is the start field and 1 is the end field.
	 */
	private void AddTextChangedevent(final int index) {
		final EditText v;
		if(index == 0)
		{
			v = start_time;
		}
		else
		{
			v = end_time;
		}
		v.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// When the saved text is longer than the current text, the user deleted something.
				// The code only records the text, so backspacing over a separator doesn't add it
				// straight back.
				if(index == 0 && starttime.length()>start_time.getText().toString().length())
				{
					starttime = start_time.getText().toString();
				}
				else if(index == 1 && endtime.length() > end_time.getText().toString().length())
				{
					endtime = end_time.getText().toString();
				}
				else
				{
		            // Separators go in after 4, 7, 10, 13 and 16 characters; typing "1234" becomes
		            // "1234-". Each setText runs this watcher again, and that inner call finds
		            // nothing to add and saves the new text.
		            if (v.getText().length() == 4) {
		                v.setText(s + "-");
		                v.setSelection(v.getText().length());
		            }
		            if (v.getText().length() == 7) {
		                v.setText(s + "-");
		                v.setSelection(v.getText().length());
		            }
		            if (v.getText().length() == 10) {
		                v.setText(s + " ");
		                v.setSelection(v.getText().length());
		            }
		            if (v.getText().length() == 13) {
		                v.setText(s + ":");
		                v.setSelection(v.getText().length());
		            }
		            if (v.getText().length() == 16) {
		                v.setText(s + ":");
		                v.setSelection(v.getText().length());
		            }
		            // More than 19 characters restores the saved text, so the field stops at the
		            // full pattern.
		            if (v.getText().length() >19) {
		            	if(index == 0)
		            	{
		            		v.setText(starttime);
		            	}
		            	else
		            	{
		            		v.setText(endtime);
		            	}
		                v.setSelection(v.getText().length());
		            }
			            
		            // Saving after formatting keeps the deletion check above comparing against the
		            // formatted text.
		            if(index == 0)
		            {
		            	starttime = v.getText().toString();
		            }
		            else if(index == 1)
		            {
		            	endtime = v.getText().toString();
		            }
				}
			}
		});
	}

	/**
	 * Listens for the file list, the request's result code, the P2P call states and screen-off.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.prilevio.ACK_RET_GET_PLAYBACK_FILES");
		filter.addAction("com.prilevio.RET_GET_PLAYBACK_FILES");
		filter.addAction("com.prilevio.P2P_ACCEPT");
		filter.addAction("com.prilevio.P2P_READY");
		filter.addAction("com.prilevio.P2P_REJECT");
		filter.addAction("android.intent.action.SCREEN_OFF");
		registerReceiver(receiver, filter);
		receiverIsReg = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the flag is checked first.
		if (receiverIsReg) {
			receiverIsReg = false;
			unregisterReceiver(receiver);
		}
	}

	@Override
	public int getActivityInfo_2() {
		return 32;
	}

	@Override
	public void onClick(View v) {
		// Tapping the button that is already active does nothing, so the same range is not queried
		// twice.
		int tag =  Integer.parseInt(v.getTag().toString());
		if(tag != selectedIndex)
		{
			selectedIndex = tag;
			switch (tag) {
			case 210:
				searchByTime(1);
				ShowDatePicker(false);
				break;
			case 220:
				searchByTime(3);
				ShowDatePicker(false);
				break;
			case 230:
				searchByTime(30);
				ShowDatePicker(false);
				break;
			// The custom range only shows the fields; the query is sent from the search button.
			case 240:
				ShowDatePicker(true);
				break;
	
			default:
				break;
			}
			// Runs for every new tag, including 110, which finishes the activity there.
			resetSelectColor();
		}
	}

	/**
	 * Clears all four backgrounds, then highlights the one that matches selectedIndex.
	 */
	private void resetSelectColor() {
		tx_search_one_day.setBackgroundResource(0);
		tx_search_three_day.setBackgroundResource(0);
		tx_search_one_month.setBackgroundResource(0);
		tx_search_detail.setBackgroundResource(0);
		switch (selectedIndex) {
			case 110:
				finish();
				break;
			case 210:
				tx_search_one_day.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
				break;
			case 220:
				tx_search_three_day.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
				break;
			case 230:
				tx_search_one_month.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
				break;
			case 240:
				tx_search_detail.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
				break;
	
			default:
				break;
			}
		
	}

	/**
	 * Shows the range fields with the keyboard on the start field, or hides both.
	 */
	private void ShowDatePicker(Boolean isShow) {
		if(isShow)
		{
			date_pick.setVisibility(View.VISIBLE);
            start_time.requestFocus();
            ShowKeyBoard(start_time);
		}
		else
		{
			date_pick.getHeight();
			date_pick.setVisibility(View.GONE);
            HideKeyBoard(start_time);
		}
	}

	private void ShowKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);        
        if (imm != null) {        
            imm.showSoftInput(v, 0);        
        }    
	}
	
	private void HideKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);        
        if (imm != null) {        
        	imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘        
        }    
	}

	/**
	 * The window ends now and starts time days earlier; time=3 gives 3 × 86,400,000 = 259,200,000
	 * ms before now. The start is also stored in the adapter, and paging uses it later as its
	 * lower bound.
	 */
	public void searchByTime(int time) {
		T.showShort(mContext, R.string.loading);
		Date endDate = new Date(System.currentTimeMillis());
		Date startDate = new Date(System.currentTimeMillis() - 1000L * 60  * 60 * 24 * time);
		RecordAdapter.setStartTime(startDate);
		list.clear();
		P2PHandler.getInstance().getRecordFiles(contact.getContactId(), contact.contactPassword, startDate, endDate);
	}
	
	/**
	 * Parses the text and formats it back, accepting it only if the result is identical. Lenient
	 * parsing rolls a month of 13 into the next year and ignores trailing characters, and either
	 * case changes the formatted text, so it is rejected.
	 */
	public Boolean CheckTime(String timestring)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
		    date = sdf.parse(timestring);
		} catch (Exception e) {
		    e.printStackTrace();
		    return false;
		}
		if(date == null)
		{
			return false;
		}
		return sdf.format(date).equals(timestring);
	}
	/**
	 * Checks the start field, then the end field, marking only the first invalid one; the query is
	 * sent only when both parse.
	 */
	private void DoSearchTime() {
		if(!CheckTime(start_time.getText().toString().trim()))
		{
			start_time.setError(getString(R.string.time_error));
		}
		else if(!CheckTime(end_time.getText().toString().trim()))
		{
			end_time.setError(getString(R.string.time_error));
		}
		else
		{
			T.showShort(mContext, R.string.loading);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date startDate = sf.parse(start_time.getText().toString());
				Date endDate = sf.parse(end_time.getText().toString());
				if(endDate.getTime()<startDate.getTime())
				{
					end_time.setError(getString(R.string.time_error_endtime));
				}
				
				RecordAdapter.setStartTime(startDate);
				list.clear();
				P2PHandler.getInstance().getRecordFiles(contact.getContactId(), contact.contactPassword, startDate, endDate);
					
			} catch (Exception e) {
				T.showShort(mContext, R.string.time_error);
				e.printStackTrace();
			}
		}
	}
    /**
     * Position just past the last visible row, i.e. the number of rows through the bottom of the
     * screen; -1 until onScroll first runs.
     */
    private int visibleLastIndex = -1;   //最后的可视项索引  
    private int visibleItemCount = -1;   // 当前窗口可见项总数  
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Holds the adapter's count, not a last index; it equals visibleLastIndex only when the
		// final row is on screen.
		int itemsLastIndex = adapter.getCount();
		int lastIndex = itemsLastIndex;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {  
        //如果是自动加载,可以在这里放置异步加载数据的代码  
    	}  
		// Once scrolling stops at the bottom, asks for files from the adapter's start time up to
		// the last item's time, parsed to the minute. Overlapping results are removed by the
		// receiver's duplicate check.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && itemsLastIndex == visibleLastIndex) {  
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			 try {
					Date nextStartTime = RecordAdapter.startTime;
					String lasttime = adapter.getLastItem();
					if(lasttime != null)
					{
						Date nextEndTime = sdf.parse(adapter.getLastItem());
						if(nextEndTime != null && !nextEndTime.equals("") && nextStartTime!= null && !nextStartTime.equals("")){
							Toast.makeText(mContext, R.string.loading, Toast.LENGTH_SHORT).show();
							 Log.i("waitload", "请求一次");
							P2PHandler.getInstance().getRecordFiles(contact.getIpContactId(), contact.contactPassword,
									nextStartTime, nextEndTime);
						}
					}
		        
		 	    } catch (ParseException e) {
		 	        e.printStackTrace();
		 	    }
	       
	    
			 
		}  
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
        // With first visible 5 and 8 rows visible, this is 13, which equals an adapter count of 13
        // when the last row shows.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1 + 1;  // +1当前窗口可见项总数  
	}
	
	/**
	 * Runs on the main thread, so it can change the list and call adapter.loadData directly.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("com.prilevio.RET_GET_PLAYBACK_FILES")) {
				CharSequence[] names = intent.getCharSequenceArrayExtra("recordList");
				if (names == null) {
					return;
				}
					// Null entries are skipped and repeated names aren't added again, so repeated
					// queries only add new files.
					for (CharSequence item : names) {
						if (item == null) {
							continue;
						}
						String str = item.toString();
						if(!list.contains(str))
						{
							list.add(str);
						}
					}
				adapter.loadData();
			} else if (intent.getAction().equals("com.prilevio.ACK_RET_GET_PLAYBACK_FILES")) {
				// 9999 (password) and 9996 (permissions) close the screen, while 9998 (network)
				// only shows a toast. A missing extra gives -1, which does nothing.
				int result = intent.getIntExtra("result", -1);
				
				 if (result == 9999) {
					finish();
					T.showShort(mContext, R.string.password_error);
				} else if (result == 9998) {
					Log.e("my", "net error resend:set npc time");
					Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
				} else if (result == 9996) {
					finish();
					T.showShort(mContext, R.string.insufficient_permissions);
				}
			} else if(intent.getAction().equals("com.prilevio.P2P_ACCEPT")) {
				// Needs at least two values: the first becomes P2PView.type and the second
				// P2PView.scale, before audio and playback start in mode 2.
				int[] type = intent.getIntArrayExtra("type");
				if (type == null || type.length < 2) {
					return;
				}
				P2PView.type = type[0];
				P2PView.scale = type[1];
				P2PHandler.getInstance().openAudioAndStartPlaying(2);
			}else if(intent.getAction().equals("com.prilevio.P2P_READY")) {
				// Opens the player with the full list and the tapped index. FLAG_ACTIVITY_NEW_TASK
				// is set because startActivity may be called from a non-Activity context.
				Intent intentCall = new Intent();
				intentCall.setClass(mContext, PlayBackVedioActivity.class);
				intentCall.putExtra("type", 2);
				intentCall.putStringArrayListExtra("playbacklist", list);
				intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentCall.putExtra("currentFile", currentFile);
				startActivity(intentCall);
			}else if (intent.getAction().equals("com.prilevio.P2P_REJECT")) {
				// The call was refused, so the pending P2P session is rejected.
				P2PHandler.getInstance().reject();
			} 
		}
	};
	
}
