/*
 * Binds the rows of a Cursor to a list: column 0 is shown as the item name, and column 1 is
 * formatted as mm:ss by toTime. getView moves the shared cursor to the requested position before
 * reading, so each call's reads depend on that move coming first. Rows alternate between two
 * backgrounds, and the row whose position equals the id given at construction gets a third,
 * selected background.
 */
package com.draletro.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draletro.R;

public class MusicListAdapter extends BaseAdapter {
	private Context mcontext;
	private Cursor mcursor;
	private int id;
	
	public MusicListAdapter(Context context,Cursor cursor,int id){
		mcontext=context;
		mcursor=cursor;
		this.id=id;
	}

	@Override
	public int getCount() {
		return mcursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not data from the cursor row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mcursor.moveToPosition(position);
		ViewHolder viewholder;
		if(convertView==null){
			viewholder = new ViewHolder();
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.item_album_list, null);
			
			viewholder.music_item=(LinearLayout) convertView.findViewById(R.id.music_item);
			viewholder.music_item.setBackgroundResource(R.drawable.album_menu_bg);
			viewholder.music_names=(TextView) convertView.findViewById(R.id.music_names);
			viewholder.times=(TextView) convertView.findViewById(R.id.times);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
			// Resets to the plain background first, so a recycled row that was striped or selected
			// does not keep that look.
			viewholder.music_item.setBackgroundResource(R.drawable.album_menu_bg);
		}
		if(position%2==0){
			viewholder.music_item.setBackgroundResource(R.drawable.album_menu_odd_bg);
		}
		// This check comes after the stripe, so the selected background wins: with id 4, even row
		// 4 ends up with album_menu_select.
		if(id==position){
			viewholder.music_item.setBackgroundResource(R.drawable.album_menu_select);
		}
		viewholder.music_names.setText(mcursor.getString(0));
		viewholder.times.setText(toTime(mcursor.getInt(1)));
		return convertView;
	}
	
	public class ViewHolder{
		public LinearLayout music_item;
		public TextView music_names;
		public TextView times;
	}
	/**
	 * Treats the value as milliseconds. For 3725000, time becomes 3725 s, minute 62 and second 5;
	 * minute%=60 then gives 2, so the result is "02:05".
	 */
	public String toTime(int time){
		time/=1000;
		int minute=time/60;
		int second=time%60;
		minute%=60;
		return String.format("%02d:%02d", minute,second);
	}
	
	private static final Uri sArtworkUri=Uri.parse("content://media/external/audio/albumart");
}
