/*
 * Shows a feedback screen with a reply list, a text input with a send button, and
 * swipe-to-refresh. Send reads and clears the input; for non-empty text it posts a message to
 * mHandler, which refreshes the list on the main thread, and then calls sync. A swipe also calls
 * sync. Rows come from ReplyAdapter, which reuses row views through a ViewHolder stored as the
 * view's tag.
 */
package com.draletro.activity;

import com.draletro.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class FeedbackActivity extends BaseActivity implements BaseActivity.InitHeaderListener {
	private final String TAG = FeedbackActivity.class.getName();
	private Context mContext;
	private ListView mListView;
	private EditText inputEdit;
	private Button sendBtn;
	private ReplyAdapter adapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setOnInitListener(this);
		initView();
		// getView inflates rows with mContext, so it has to be set before the adapter is attached
		// to the list.
		mContext = this;
		adapter = new ReplyAdapter();
		mListView.setAdapter(adapter);
		sync();
	}

	public void initView() {
		// The base call comes first so that the header is wired before this screen's own views are
		// looked up.
		super.initView();
		mListView = (ListView) findViewById(R.id.listview);
		sendBtn = (Button) findViewById(R.id.btn_send);
		inputEdit = (EditText) findViewById(R.id.input_content);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = inputEdit.getText().toString();
				// The input is cleared before the check, so even an empty send clears the field.
				// Whitespace-only text still counts as content, because TextUtils.isEmpty checks
				// only the length.
				inputEdit.getEditableText().clear();
				if (!TextUtils.isEmpty(content)) {
					mHandler.sendMessage(new Message());
					sync();
				}
			}
		});

		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						sync();
					}
				});
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and can
	 * touch the list adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		};
	};

	@Override
	public void OnSetLeftOnclick(View view) {

	}

	@Override
	public void OnSetRightOnclick(View view) {

	}

	@Override
	public void OnSetTitle(TextView t) {
		t.setText(getStringXml(R.string.navi_title_feedback));
	}

	@Override
	public void OnSetRightView(Button btn) {
		btn.setVisibility(View.INVISIBLE);
	}

	// 数据同步
	private void sync() {
		
	}

	class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the row id.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and tagged with its holder only when there is no recycled
			// view; a recycled view is returned as it is.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_reply, null);
				ViewHolder holder = new ViewHolder();
				holder.reply_item_me = (TextView) convertView
						.findViewById(R.id.reply_item_me);
				holder.reply_item_dev = (TextView) convertView
						.findViewById(R.id.reply_item_dev);
				holder.item_me = (View) convertView
						.findViewById(R.id.ll_reply_item_me);
				holder.item_dev = (View) convertView
						.findViewById(R.id.ll_reply_item_dev);
				convertView.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		class ViewHolder {
			TextView reply_item_me;
			TextView reply_item_dev;
			View item_me;
			View item_dev;
		}
	}

}
