/*
 * Lists the light's timers from LightMainActivity.data_plug_timers. A tap opens TimerEditActivity
 * for that index; the header's right button opens it with -1 to add a timer while fewer than five
 * exist. A long press asks for confirmation before deleting through
 * LightMainActivity.deleteTimers. The adapter is refreshed on every resume so that edits made in
 * TimerEditActivity show on return.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draletro.adapter.TimerAdapter;
import com.draletro.bean.DataTimer;

import java.util.List;

/*****************************************************************************
 * 定时列表
 *****************************************************************************
 */
public class Time_List extends BaseActivity implements BaseActivity.InitHeaderListener {

	private ListView timer_listview;
	private TimerAdapter mAdapter;

	/**
	 * Holds the same list object as the static field, read once when the activity is created.
	 * Deletions and edits must change that list for this screen to see them.
	 */
	private List<DataTimer> data = LightMainActivity.data_plug_timers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_);
		setOnInitListener(this);
		initView();
		
		timer_listview = (ListView)findViewById(R.id.timer_listview);
		mAdapter = new TimerAdapter(Time_List.this, data);
		
		// 监听列表点击事件
		timer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent i = new Intent(Time_List.this, TimerEditActivity.class);
				// 指定是带参跳转
				i.putExtra("TIMER_EDIT", position);
				startActivity(i);
			}
		});
		
		// 监听列表 长按事件
		timer_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Time_List.this);
				builder.setTitle(getStringXml(R.string.tip))
				.setMessage(R.string.dg_delete_timer)
				.setNegativeButton("取消", null);
				
				// The position captured by the long press picks the timer to delete.
				// notifyDataSetChanged afterwards only redraws, so it depends on deleteTimers
				// having changed the shared list.
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//删除定时
						LightMainActivity.deleteTimers(data.get(position));
						
						//调整界面
						mAdapter.notifyDataSetChanged();
					}
				});
				builder.show();
				
				return true;
			}
			
		});
		
		//加载列表
		timer_listview.setAdapter(mAdapter);

	}
    
	/**
	 * 设置 title 
	 */
	@Override
	public void OnSetTitle(TextView t) {
		t.setText("定时列表");
		
	}

	/**
	 * 设置 右边button 
	 */
	@Override
	public void OnSetRightView(Button btn) {
		btn.setBackgroundResource(R.drawable.btn_time_add);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置 left button 
	 */
	@Override
	public void OnSetLeftOnclick(View view) {
	}

	/**
	 * 设置	right button onclick 响应事件
	 */
	@Override
	public void OnSetRightOnclick(View view) {
		
		// Caps the list at five timers: with five already present, the add screen is not opened
		// and a toast names the limit.
		if(data.size()<5){
			// 添加定时
			Intent intnet = new Intent(this, TimerEditActivity.class);
			// 指定是带参跳转
			intnet.putExtra("TIMER_EDIT", -1);
			startActivity(intnet);
		}else{
			Toast.makeText(getApplication(), "定时最多五组", Toast.LENGTH_SHORT).show();
		}
	}

}
