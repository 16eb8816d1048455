/*
 * Lists the device's audio files from the media store and sends the chosen track back by
 * broadcast. onCreate creates MusicHandler and then starts a thread that queries the audio columns
 * sorted by artist and copies them into parallel arrays. The thread then posts the cursor to the
 * handler, which builds the list adapter on the UI thread and keeps the cursor so onDestroy can
 * close it. A row click broadcasts the arrays with the clicked position and finishes.
 */
package com.draletro.activity;

import com.draletro.R;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draletro.adapter.MusicListAdapter;

public class MusicListActivity extends BaseActivity implements
BaseActivity.InitHeaderListener {
	private ListView musicListView;
	private Handler mhandler;

	private int[] _ids;
	private String[] _titles;
	private String[] _artists;
	private String[] _times;
	private String[] _path;
	private String[] _album;
	private String[] _displayname;
	private int[] _sizes;
	private int id;
	private Cursor musicCursor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list);
		// Passed unchanged to MusicListAdapter; -1 when the intent has no "id" extra.
		id = getIntent().getIntExtra("id", -1);
		setOnInitListener(this);
		initView();
		initView(false);
		initMusicView();

		// cursor 查询音乐 
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// musicCursor stays null until the query thread's message is handled, so leaving earlier
		// closes nothing.
		if (musicCursor != null && !musicCursor.isClosed()) {
			musicCursor.close();
		}
		super.onDestroy();
	}

	@Override
	public void OnSetTitle(TextView t) {
		t.setText("音乐列表");
	}

	@Override
	public void OnSetRightView(Button btn) {
		//设置此处为按钮,不设置也可以
		btn.setBackgroundResource(R.drawable.btn_list);
	}

	@Override
	public void OnSetLeftOnclick(View view) {
		//此处可以不设置

	}

	@Override
	public void OnSetRightOnclick(View view) {
		//此处可以不设置
	}

	private void initData() {
		// The handler must exist before the thread starts, because showList sends to it as soon as
		// the query ends. Because it is created here on the UI thread, its handleMessage runs
		// there.
		mhandler = new MusicHandler();
		new Thread(new queryMusic()).start();

	}

	class queryMusic implements Runnable {

		@Override
		public void run() {

			showList();
		}

	}

	private void initMusicView() {
		musicListView = (ListView) findViewById(R.id.music_listView);
		musicListView.setOnItemClickListener(new MusicListOnClickListener());
	}

	private void showList() {
		String[] musicProject  = new String[] {  
				MediaStore.Audio.Media.TITLE,  
				MediaStore.Audio.Media.DURATION,  
				MediaStore.Audio.Media.ARTIST,  
				MediaStore.Audio.Media._ID,  
				MediaStore.Audio.Media.DISPLAY_NAME,  
				MediaStore.Audio.Media.DATA,  
				MediaStore.Audio.Media.ALBUM_ID,  
				MediaStore.Audio.Media.ALBUM,  
				MediaStore.Audio.Media.SIZE  
		};  
		//音乐栏的列表 
		Cursor cursor = this.getContentResolver().query(  
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,  
				musicProject,  
				null,  
				null,  
				MediaStore.Audio.Media.ARTIST
				);
		// The indices below follow musicProject's order: 0 title, 1 duration, 2 artist, 3 _ID, 4
		// display name, 5 data, 7 album, 8 size. With zero rows the loop does not run and every
		// array is empty.
		cursor.moveToFirst();
		_ids = new int[cursor.getCount()];
		_titles = new String[cursor.getCount()];
		_artists = new String[cursor.getCount()];
		_path = new String[cursor.getCount()];
		_album = new String[cursor.getCount()];
		_times = new String[cursor.getCount()];
		_displayname = new String[cursor.getCount()];
		_sizes = new int[cursor.getCount()];
		Log.i("MusicListActivity", "----->>" + cursor.getCount());
		for (int i = 0; i < cursor.getCount(); i++) {

			_ids[i] = cursor.getInt(3); // id
			_titles[i] = cursor.getString(0); // title
			_artists[i] = cursor.getString(2);// artist
			// Keeps the DATA path without its first four characters.
			_path[i] = cursor.getString(5).substring(4); // url
			_album[i] = cursor.getString(7); // album
			_times[i] = toTime(cursor.getInt(1)); // duration
			_sizes[i] = cursor.getInt(8); // _size
			_displayname[i] = cursor.getString(4); // _display_name
			cursor.moveToNext();
		}
		Message message = Message.obtain();
		// The cursor, now past its last row, goes to the UI thread for the adapter, while the
		// arrays stay for playMusic.
		message.obj = cursor;
		mhandler.sendMessage(message);
	}

	class MusicHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Cursor cursor = (Cursor) msg.obj;
			musicCursor = cursor;
			musicListView.setAdapter(new MusicListAdapter(MusicListActivity.this,
					cursor, id));
		}

	}

	public String toTime(int time) {

		// Converts milliseconds to mm:ss with minutes taken modulo 60: 3,725,000 ms is 3725 s, or
		// 62 min 5 s, and shows as "02:05".
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);

	}// toTime

	public class MusicListOnClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {

			playMusic(position);
		}

	}

	public void playMusic(int position) {
		Intent intent = new Intent();
		// The receiving side gets the parallel arrays, and the clicked position indexes into them.
		intent.setAction("com.draletro.activity.MusicListActivity");
		intent.putExtra("hen", _ids);
		intent.putExtra("_titles", _titles);
		intent.putExtra("_artists", _artists);
		intent.putExtra("_times", _times);
		intent.putExtra("position", position); 
		sendBroadcast(intent);
		finish();
	}

}
