/*
 * Hosts one device-control fragment for a contact, in a layout built in code rather than from XML.
 * onCreate reads the control id, contact id and title from the intent and looks the contact up in
 * FList. getMainView then builds a root RelativeLayout holding a top bar and a content container
 * before setContentView attaches it. addContentView chooses the fragment from the control id and
 * hands it the contact through its arguments.
 */
package com.x7.smartActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.fragment.AlarmControlFrag;
import com.landalia.fragment.DefenceAreaControlFrag;
import com.landalia.fragment.NetControlFrag;
import com.landalia.fragment.RecordControlFrag;
import com.landalia.fragment.SdCardFrag;
import com.landalia.fragment.VideoControlFrag;
import com.landalia.global.FList;
import com.prilevio.R;
import com.x7.data.PafEntity;

public class MainMenuControlActivity extends BaseActivity
{
	Context context;
	RelativeLayout rl_smartMain;
	/**
	 * Null when the ContID extra is empty; addContentView then calls finish().
	 */
	Contact contact;
	String TitleText = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		int ControlID = getIntent().getIntExtra("ControlID",0);
		String ContactID = getIntent().getStringExtra("ContID");
		if(ContactID.length()>0)
		{
			contact = FList.isContact(ContactID);
		}else
		{
			contact = null;
		}
		
		// Read before setContentView because addTopBar uses it as the bar title.
		TitleText = getIntent().getStringExtra("MenuName");
		setContentView(getMainView(ControlID));
	}
	@Override
	public int getActivityInfo_2()
	{
		return 0;
	}
	private RelativeLayout getMainView(int tag)
	{
		RelativeLayout rl_main = new RelativeLayout(context);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_main.setBackgroundResource(R.drawable.background);
		// Stored in the field before the two builders run, since both add their views to
		// rl_smartMain.
		rl_smartMain = rl_main;
		addTopBar();
		addContentView(tag);
		rl_main.setLayoutParams(pa);
		return rl_main;
	}
	/**
	 * Bar height is 6% of screen height, and the buttons and margins scale from it: on a
	 * 1920-pixel screen h is 115, the back image 184×92, the minimize label 92×92 and the title's
	 * bottom margin 11.
	 */
	private void addTopBar()
	{
		PafEntity.ViewCon.getScreenWidth(context);
		int screenh = PafEntity.ViewCon.getScreenHeight(context);
		int h = (int)(screenh*0.06);
		RelativeLayout rl_top = new RelativeLayout(context);
		ImageView imb_back = new ImageView(context);
		TextView imb_min = new TextView(context);
		TextView tx_Title = new TextView(context);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,h);
		RelativeLayout.LayoutParams pa_back = new RelativeLayout.LayoutParams((int)(h*1.6),(int)(h*0.8));
		RelativeLayout.LayoutParams pa_min = new RelativeLayout.LayoutParams((int)(h*0.8),(int)(h*0.8));
		RelativeLayout.LayoutParams pa_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

		pa.alignWithParent = true;
		pa_back.alignWithParent = true;
		pa_title.alignWithParent = true;
		pa_min.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pa_back.addRule(RelativeLayout.CENTER_VERTICAL);
		pa_min.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_min.addRule(RelativeLayout.CENTER_VERTICAL);
		pa_title.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pa_title.addRule(RelativeLayout.CENTER_VERTICAL);
		pa_title.bottomMargin = (int)(h*0.1);
		pa_min.rightMargin = 10;
		pa_back.leftMargin = 10;
		rl_top.setLayoutParams(pa);
		imb_back.setLayoutParams(pa_back);
		imb_min.setLayoutParams(pa_min);
		tx_Title.setLayoutParams(pa_title);
		rl_top.setBackgroundResource(R.drawable.smartbgbase_ffblack_1s_3c);
		imb_back.setImageResource(R.drawable.smartheader_icon_back);
		tx_Title.setText(TitleText);
		tx_Title.setTextSize(14);
		tx_Title.setTextColor(0xfffffFFF);
		imb_min.setText("-");
		imb_min.setTextColor(0xfffffFFF);
		imb_min.setTextSize(14);
		imb_min.setGravity(Gravity.CENTER);
		imb_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// Shows the launcher through a HOME-category main intent without finishing, so this
		// activity stays in the back stack; BaseActivity's onHomePressed runs first.
		imb_min.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onHomePressed();
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});
		rl_top.addView(imb_back);
		rl_top.addView(imb_min);
		rl_top.addView(tx_Title);
		
		rl_smartMain.addView(rl_top);
	}
	/**
	 * The content container starts 20% of screen height down (384 px on a 1920-pixel screen) and
	 * gets a generated id because transaction.replace needs a container id.
	 */
	private void addContentView(int tag)
	{
		int screenh = PafEntity.ViewCon.getScreenHeight(context);
		RelativeLayout rl_content = new RelativeLayout(context);
		rl_content.setId(View.generateViewId());
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		pa.topMargin = (int)(screenh*0.2);
		rl_content.setLayoutParams(pa);
		rl_smartMain.addView(rl_content);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// finish() returns at once, so the lines below still build and commit the transaction with
		// a null contact argument.
		if(contact == null)
			finish();
		Bundle args = new Bundle();
		args.putSerializable("contact", contact);

		// Control ids map to fragments: 606 defence area, 612 video, 609 record, 608 alarm, 610 SD
		// card, 613 network; only the first three also receive the activity context. Any other id
		// commits an empty transaction and the content area stays blank.
		if(tag == 606)
		{
			DefenceAreaControlFrag rightFragment = new DefenceAreaControlFrag();
			rightFragment.setArguments(args);
			rightFragment.setContext(context);
			transaction.replace(rl_content.getId(), rightFragment);
		}else if(tag == 612)
		{
			VideoControlFrag rightFragment = new VideoControlFrag();
			rightFragment.setArguments(args);
			rightFragment.setContext(context);
			transaction.replace(rl_content.getId(), rightFragment);
		}else if(tag == 609)
		{
			RecordControlFrag rightFragment = new RecordControlFrag();
			rightFragment.setArguments(args);
			rightFragment.setContext(context);
			transaction.replace(rl_content.getId(), rightFragment);
		}else if(tag == 608)
		{
			AlarmControlFrag rightFragment = new AlarmControlFrag();
			rightFragment.setArguments(args);
			transaction.replace(rl_content.getId(), rightFragment);
		}else if(tag == 610)
		{
			SdCardFrag rightFragment = new SdCardFrag();
			rightFragment.setArguments(args);
			transaction.replace(rl_content.getId(), rightFragment);
		}else if(tag == 613)
		{
			NetControlFrag rightFragment = new NetControlFrag();
			rightFragment.setArguments(args);
			transaction.replace(rl_content.getId(), rightFragment);
		}
		// commit() schedules the transaction, so it runs after onCreate's setContentView has
		// attached rl_content and the container id can be found.
		transaction.commit();
	}
}
