/*
 * Models a music player as a smartProducts device holding one status, labelled through
 * ProductInfo's ID lookup, whose control view is a layout inflated and added to a caller's parent.
 */
package com.x7.smart;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.prilevio.R;

import java.util.ArrayList;

public class MusicPlayer extends smartProducts{
	static Context tempcontext;
	//初始化一个音乐播放器
	public MusicPlayer(String ID,String status,Context context,Contact contact){
		this.ID = ID;
		this.context = context;
		tempcontext = context;
		this.contact = contact;
		// An empty ID skips the type lookup and leaves SwitchNum unset.
		if(!"".equals(ID)){
			this.Type = ProductInfo.getTypeByID(ID);
			this.SwitchNum = 1;
		}
		ll_ControlChildern = new LinearLayout(context);
		ll_ControlChildern.setOrientation(LinearLayout.HORIZONTAL);
		Statuses = new ArrayList<String>();
		Statuses.add(status);
		// Set even for an empty ID, where getTypeByID matches no prefix and returns an empty name.
		Name = ProductInfo.getTypeByID(ID);
	}
	@Override
	public void showControlChildern(RelativeLayout parent){
		RelativeLayout rl_main = (RelativeLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.smartcontrol_view_jdplay, null);//得到控制主界面布局
		parent.addView(rl_main);
	}
}
