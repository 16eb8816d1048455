/*
 * Shows DataTimer entries as rows with the turn-on time, the turn-off time and a day label.
 * getView inflates item_timer against the parent without attaching it and caches the text views in
 * a ViewHolder tag. It binds text and visibility on every call. Each time text is visible only
 * when its enable flag is set; when both flags are off, the open text is reused to show a single
 * timer-off message.
 */
package com.draletro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draletro.R;
import com.draletro.bean.DataTimer;

import java.util.List;

public class TimerAdapter extends BaseAdapter {
	private Context context;
	private List<DataTimer> data;
    private LayoutInflater minInflater;

	public TimerAdapter(Context context, List<DataTimer> data) {
		super();
		this.context = context;
		this.data = data;
		// Fetched once here, so every getView call reuses the same inflater.
		minInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public DataTimer getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataTimer item = getItem(position);
		
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row's layout parameters resolve
			// against the list without adding the row to it; the ListView adds it itself.
			convertView = minInflater.inflate(R.layout.item_timer, parent,
					false);
			holder = new ViewHolder();
			holder.front = convertView.findViewById(R.id.front);
			holder.tv_time_open = (TextView) convertView.findViewById(R.id.tv_time_open);
			holder.tv_time_close = (TextView) convertView.findViewById(R.id.tv_time_close);
			holder.tv_day_1 = (TextView) convertView.findViewById(R.id.tv_day_1);
			convertView.setTag(holder);
		}else{
			  holder=(ViewHolder)convertView.getTag();
		}
		holder.tv_time_open.setText("开启 "+item.getTime_open());
		holder.tv_time_close.setText("关闭 "+item.getTime_close());
		holder.tv_day_1.setText(item.getDay_label());

		// created but never attached to any view
		View.OnClickListener myonclicklister=new View.OnClickListener() {
			public void onClick(View v) {
				int position=(Integer) v.getTag();
				int id=v.getId();
			}
		};
		
		holder.tv_time_open.setVisibility(item.isEnable_open()?View.VISIBLE : View.GONE);
		holder.tv_time_close.setVisibility(item.isEnable_close()?View.VISIBLE : View.GONE);
		// Placed after the two visibility calls so it overrides them: with both flags false, the
		// open text that was just set GONE is made visible again and given the timer-off text.
		if(!item.isEnable_open()&&!item.isEnable_close()){
			holder.tv_time_open.setVisibility(View.VISIBLE);
			holder.tv_time_open.setText("关闭定时");
		}

		
		return convertView;
	}

    static class ViewHolder {
    	View front;
        //use this type text view display time.
    	TextView  tv_time_open;
    	TextView  tv_time_close;
    	TextView  tv_day_1;
    }

}
