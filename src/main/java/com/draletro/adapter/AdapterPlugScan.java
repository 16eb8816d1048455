/*
 * Lists DataBLE entries from a scan, one row per entry, showing a shortened description and the
 * entry's id. getView inflates item_plug_scan only when the ListView has no row to recycle. It
 * keeps the two TextViews in a ViewHolder attached as the view tag.
 */
package com.draletro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draletro.R;
import com.draletro.bean.DataBLE;

import java.util.ArrayList;

public class AdapterPlugScan extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<DataBLE> list;
	private Typeface tf;
	
   public AdapterPlugScan(ArrayList<DataBLE> list,Context context){	
    	this.context=context;
    	this.list=list;
    	inflater = LayoutInflater.from(this.context);
    	this.tf=null;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_plug_scan, null);

			holder.list_name=(TextView) convertView.findViewById(R.id.list_name);
			holder.list_desc=(TextView) convertView.findViewById(R.id.list_desc);
			if(tf!=null){
				holder.list_name.setTypeface(tf);
			}
			convertView.setTag(holder);   //綁定ViewHolder對像
		}else{
			holder=(ViewHolder)convertView.getTag();    //取結
		}
		String s=list.get(position).getDes();
		// a 20-character description is shortened to its first 8 and last 4 characters
		if(list.get(position).getDes().length()==20)
			holder.list_name.setText(list.get(position).getDes().substring(0, 8)+"-"+list.get(position).getDes().substring(16, 20));
		else
			holder.list_name.setText(list.get(position).getDes());
		// Both texts are set on every call, so a recycled row never keeps the previous entry's
		// values.
		holder.list_desc.setText(list.get(position).getId());

		return convertView;
	}
	final class ViewHolder {  
		TextView list_name;
		TextView list_desc;
	}  

}
