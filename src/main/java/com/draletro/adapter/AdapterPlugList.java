/*
 * Shows a list of DataBLE devices, one row per device, with its name and a checkbox for whether it
 * is online. The ListView calls getCount, getItem and getView. getView inflates item_plug_manage
 * only when there is no row to recycle, and keeps the row's views in a ViewHolder stored as the
 * row tag. The adapter reads the list passed to its constructor directly, so changes to that list
 * appear once the ListView redraws.
 */
package com.draletro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draletro.R;
import com.draletro.bean.DataBLE;

import java.util.ArrayList;

public class AdapterPlugList extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<DataBLE> list;
	private Typeface tf;
	
	/**
	 * Stores the listener; OnDeletePlugListener declares no methods, so the adapter never calls
	 * it.
	 */
	public void setDeletePlugListener(OnDeletePlugListener listener){
		deletePlugListener=listener;
	}
	private OnDeletePlugListener deletePlugListener;
	public static interface OnDeletePlugListener{
	}
	
	public AdapterPlugList(ArrayList<DataBLE> list,Context context){	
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
		// A null convertView means no row can be reused, so a new one is inflated and its child
		// views are looked up once; later calls get them back through the tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_plug_manage, null);

			holder.list_name=(TextView) convertView.findViewById(R.id.list_name);
			holder.checkbox_online=(CheckBox) convertView.findViewById(R.id.checkbox_online);

			if(tf!=null){
				holder.list_name.setTypeface(tf);
			}
			convertView.setTag(holder);   //綁定ViewHolder對像
		}else{
			holder=(ViewHolder)convertView.getTag();    //取結
		}

		// created but never attached to any view
		View.OnClickListener myonclicklister=new View.OnClickListener() {
			public void onClick(View v) {
				int position=(Integer) v.getTag();
				int id=v.getId();
			}
		};
		
		holder.list_name.setText(list.get(position).getName());
		// The checked state is set on every call; otherwise a recycled row would keep the previous
		// device's state.
		holder.checkbox_online.setChecked(list.get(position).isOnline());
		return convertView;
	}
	final class ViewHolder {  
		TextView list_name;
		CheckBox checkbox_online;
	}  
	

	

}
