/*
 * Builds an inline panel for renaming or deleting one smart device of a contact, and reports
 * outcomes to the caller's Handler. initializeData must run before getView, because getView adds
 * the input and button views that it creates. Confirm saves the name to the local and network
 * stores, then sends what=1. A confirmed delete removes the device from both stores and sends two
 * protocol commands, then sends what=2. Exit sends what=3. Messages 1 and 2 carry this object in
 * obj.
 */
package com.x7.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafEntity;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;

import java.util.ArrayList;
import java.util.List;

public class ModifyOrDelete
{
	public LinearLayout ll_ShowView;//视图
	Handler handler;
	Context context;
	EditText et_input;
	public String ID,Name;
	TextView tx_Mod,tx_Ext,tx_Del,tx_Type;
	Contact contact;
	/**
	 * Lets the anonymous listeners pass the outer instance as Message.obj.
	 */
	public ModifyOrDelete getM_D()
	{
		return this;
	}
	public ModifyOrDelete(Context context,Contact contact,Handler handler)
	{
		this.context = context;
		this.handler = handler;
		this.contact=contact;
	}
	/**
	 * Name seeds the input box, and Type is kept as the fallback name that SaveData uses when the
	 * box is empty. The contact must be non-null before save or delete, since both read its
	 * contactId.
	 */
	public void initializeData(String ID,String Name,String Type)
	{
		this.ID = ID;
		et_input = new EditText(context);
		et_input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });//限制输入字符为6
		et_input.setText(Name);
		tx_Type = new TextView(context);
		tx_Type.setText(Type);
		tx_Mod = new TextView(context);
		tx_Mod.setText("确定");
		tx_Mod.setTextSize(12f);
		tx_Mod.setGravity(Gravity.CENTER);
		tx_Mod.setBackgroundResource(R.drawable.devices_moftobody_addte);
		tx_Mod.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Message msg_Mod = new Message();
				msg_Mod.what = 1;
				msg_Mod.obj = getM_D();
				// Saving first means the handler already sees the updated Name field when it reads
				// msg.obj.
				SaveData();
				handler.sendMessage(msg_Mod);
			}
		});
		tx_Del= new TextView(context);
		tx_Del.setText("删除设备");
		tx_Del.setTextSize(12f);
		tx_Del.setGravity(Gravity.CENTER);
		tx_Del.setBackgroundResource(R.drawable.devices_moftobody_addte);
		tx_Del.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DelData();
			}
		});
		tx_Ext = new TextView(context);
		tx_Ext.setText("退出");
		tx_Ext.setTextSize(12f);
		tx_Ext.setGravity(Gravity.CENTER);
		tx_Ext.setBackgroundResource(R.drawable.devices_moftobody_addte);
		tx_Ext.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Message msg_Mod = new Message();
				msg_Mod.what = 3;
				handler.sendMessage(msg_Mod);
			}
		});
		PafX7DB.createTable(PafEntity.SQLDBS.x7SmartProduct, PafEntity.SQLDBS.x7SmartProductCols, PafEntity.SQLDBS.x7SmartProductColsType);
	}
	
	/**
	 * Builds a fresh layout on each call but reuses the same input and button views; Android
	 * throws IllegalStateException when a view that already has a parent is added again, so call
	 * this once per initializeData. Buttons appear in the order Confirm, Exit, Delete.
	 */
	public LinearLayout getView()
	{
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LinearLayout.LayoutParams buttonparams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = new LinearLayout(context);
		LinearLayout ll_input = new LinearLayout(context);
		LinearLayout ll_buttons = new LinearLayout(context);
		params.leftMargin = (int) context.getResources().getDimension(R.dimen.buttons);
		TextView tx_Name = new TextView(context);
		tx_Name.setText("修改名称");
		ll.setTag("ModifyOrDelete");
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(params);
		ll_input.setOrientation(LinearLayout.HORIZONTAL);
		ll_input.addView(tx_Name);
		ll_input.addView(et_input);
		ll_buttons.setLayoutParams(buttonparams);
		ll_buttons.setOrientation(LinearLayout.HORIZONTAL);
		ll_buttons.setGravity(Gravity.CENTER);
		ll_buttons.addView(tx_Mod);
		ll_buttons.addView(tx_Ext);
		ll_buttons.addView(tx_Del);
		ll.addView(ll_input);
		ll.addView(ll_buttons);
		ll.setBackgroundResource(R.drawable.devices_setjurisdiction_fg);
		ll_ShowView = ll;
		return ll_ShowView;
	}
	
	/**
	 * An empty entry falls back to the type label; for example, input "" with Type "Lamp" saves
	 * Name "Lamp". The same ID, name, state "0" and the contact's id go to both SmartDB and
	 * SmartDB_NET.
	 */
	public void SaveData()
	{
		this.Name = et_input.getText().toString();
		if(this.Name.isEmpty())
		{
			this.Name = tx_Type.getText().toString();
		}
		List<String> contactIds = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		PafX7DB.SmartDB.addSmartID(ID, Name, "0",contact.contactId);
		PafX7DB.SmartDB_NET.addSmartID(ID, Name, "0",contact.contactId);
	}
	
	/**
	 * Only the positive button changes data; Cancel just dismisses the dialog and sends no
	 * message.
	 */
	public void DelData()
	{
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				PafX7DB.SmartDB.delSmartID(ID);
				// The network entry is removed by SmartID, passing "-1" rather than the contact
				// id.
				PafX7DB.SmartDB_NET.delSmartIDBySmartID("-1", ID);
				PAF1001WS4Phone export = new PAF1001WS4Phone();
				// Both commands go out with the contact's id and password, and the handler is
				// notified only after the dialog is dismissed.
				export.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.mainModular.getDelIDS(ID));
				export.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.site.cleanSite(ID, 6));
				dialog.dismiss();
				Message msg_Mod = new Message();
				msg_Mod.what = 2;
				msg_Mod.obj = getM_D();
				handler.sendMessage(msg_Mod);
			}
		};
		DialogInterface.OnClickListener listenernegative = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		};
		AlertDialog builder = new AlertDialog.Builder(context).setPositiveButton("确定", listener).setNegativeButton("取消", listenernegative).create();
		AlertDialog dialog = builder;
		dialog.setTitle("是否确定删除该按设备?");
		dialog.show();
	}
}
