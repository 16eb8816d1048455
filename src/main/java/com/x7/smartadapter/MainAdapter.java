/*
 * A list adapter that shows one row per contact in the shared FList singleton, each row built in
 * code with a snapshot image, the contact name, a pass/unpass label and a capability label.
 * getView asks SmartViewHolder for a new row on every call and then colours the row that matches
 * selectedItem. Row taps and long presses post messages to the adapter's Handler: message 1 stores
 * the tapped position and invalidates the list, and message 0 refreshes it after a deletion.
 * ViewHolder2 and ViewHolder are plain getter/setter holders for other row layouts.
 */
package com.x7.smartadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.ImageUtils;
import com.landalia.utils.Utils;
import com.landalia.widget.HeaderView;
import com.landalia.widget.NormalDialog;
import com.p2p.core.P2PHandler;
import com.caldevia.PafX7DB;
import com.prilevio.R;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;

import java.io.File;

public class MainAdapter extends BaseAdapter {
	
	 Context context;
	 /**
	  * Position of the highlighted row; -1 means no row is selected, so no position matches until
	  * a tap sets it.
	  */
	 int selectedItem = -1;
	 
	 public MainAdapter(Context context) {

		this.context = context;
		
		    	
	 }

	 /**
	  * Handler(Callback) binds to the Looper of the thread that builds the adapter, so the row
	  * listeners' messages are handled on that thread, after the listener that sent them has
	  * returned. Message 1 must carry the position in obj, and its toString() has to parse as an
	  * int.
	  */
	 Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg) {
			
			switch ( msg.what ) {
			case 0:
				notifyDataSetChanged();
				break;
			case 1:
				selectedItem = Integer.parseInt(msg.obj.toString());
				notifyDataSetInvalidated();
				break;
			}
			return true;
		}
		 
	 });
	 
	 @Override
	 public int getCount() {
	  // The count is read live from FList, so deletions through FList show up on the next layout
	  // pass without any copy here.
	  return FList.getInstance().size();
	 }

	 @Override
	 public Contact getItem(int position) {
	  return FList.getInstance().get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }

	 @Override
	 public int getItemViewType(int position) {
	  // For every position below the list size this returns 1; type 0 only comes from positions
	  // past the end.
	  return (position >= FList.getInstance().size()) ? 0 : 1;
	 }

	 @Override
	 public int getViewTypeCount() {
	  return 2;
	 }

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 
		 // The holder is reused with a recycled view, but getAServiceItem still builds and returns
		 // a brand-new row, so convertView is replaced either way and the highlight below must be
		 // set on every call.
		 SmartViewHolder holder = null;
		  if (convertView == null) {
			  
			  holder = new SmartViewHolder(handler);
			  convertView = holder.getAServiceItem(position);
			  convertView.setTag(holder);
		  }else {
			  holder = (SmartViewHolder)convertView.getTag();
			  convertView = holder.getAServiceItem(position);
			  convertView.setTag(holder);
		  }
		  
		  /*
		   * Convert View 的设计是以isSelected为变化参数，其他为固定参数，如果是变换其他参数需要写好变化后的参数，或者按照关键帧的设计重建视图
		   */
		  
		  if( position == selectedItem )
		  {
			  convertView.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
			 
		  }else 
		  {
			  convertView.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		  }

		  return convertView;
	 }
	 	 
	 /* 设备面板容器 */
	 class SmartViewHolder {
	
		 /**
		  * These initial views are replaced by new instances in each getAServiceItem call.
		  */
		 RelativeLayout rl_1 = new RelativeLayout(context);
		 LinearLayout ll_2 = new LinearLayout(context);
		 RelativeLayout rl_3 = new RelativeLayout(context);
		 
		 TextView tx_1_1 = new TextView(context);
		 TextView tx_1_2 = new TextView(context);
		
		 
		 LinearLayout ll_2_2  = new LinearLayout(context);
		 TextView tx_2_1 = new TextView(context);
		 TextView tx_2_2_1 = new TextView(context);
		 TextView tx_2_2_2 = new TextView(context);
		 
		 TextView tx_3_1 = new TextView(context);
		 
		 Drawable defaultico;
		 Handler handler;
		public SmartViewHolder(Handler handler) {
			// The screen-width call runs before the default icon is decoded.
			PafEntity.ViewCon.getScreenWidth(context,0.1);
			  
				
			// Decoded once per holder; getImage returns this same Drawable for every row it builds
			// whose snapshot cannot be loaded.
			Bitmap mBm3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.header_icon);

			defaultico = new BitmapDrawable(context.getResources(), mBm3);
			
			
			this.handler = handler;
		}
		 
		 /**
		  * Sizes come from the screen: h is 7% of its height and w half its width, so a 1080x1920
		  * screen gives h = 134 and w = 540, making the image cell 81 wide and the text block 432
		  * by 80. Throws if position is outside FList.
		  */
		 public LinearLayout getAServiceItem(int position) {
			 
			   int h = (int) (PafEntity.ViewCon.getScreenHeight(context)*0.07);
	           int w = PafEntity.ViewCon.getScreenWidth(context)/2;
	           
	           final  Contact argcontact = FList.getInstance().get(position);
	           
	           
	           LinearLayout ll_ListItem = new LinearLayout(context);
	          
	           rl_1 = new RelativeLayout(context);
	           ll_2 = new LinearLayout(context);
	           rl_3 = new RelativeLayout(context);
	           
	           /* 图片点击事件 */
	          View.OnClickListener OC = new  View.OnClickListener() {
	        	   
			@Override
			public void onClick(View v) {
				
				if( argcontact.passPointType == -1 )
				{
					
					Toast.makeText(context, R.string.smartCheck_unpass1, Toast.LENGTH_SHORT).show();
				}else 
				{
					P2PHandler.getInstance().getDefenceArea(argcontact.contactId,argcontact.contactPassword);
					Intent changeService = new Intent();
					changeService.setAction(PafActions.PafSmartActions.ACTION_SMARTCHANGESERVICE);
					changeService.putExtra("ContID", argcontact.contactId);
					context.sendBroadcast(changeService);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = position;
					handler.sendMessage(msg);

				}
			}
		};
		
		/* 图片长按事件 */
		View.OnLongClickListener OLC = new View.OnLongClickListener() {
						
			
			@SuppressLint("SdCardPath")
			@Override
			public boolean onLongClick(View v) {
				
				  // The delete dialog names the contact by ID; nothing changes unless the OK
				  // button is pressed.
				  NormalDialog dialog = new NormalDialog(context,
                          context.getResources().getString(R.string.delete_contact),
                          context.getResources().getString(R.string.are_you_sure_delete) + " " 
                      	+ argcontact.contactId + "?", context.getResources().getString(R.string.delete),
                          context.getResources().getString(R.string.cancel));
				  	dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

                      @Override
                      public void onClick() {
                		// The contact leaves FList before the refresh message is sent, so getCount
                		// is already smaller when the Handler runs notifyDataSetChanged.
                		FList.getInstance().delete(argcontact);
                		// Removes the contact's per-account folder under /sdcard/yoosee, keyed by
                		// mThreeNum and the contact ID.
                		File file = new File("/sdcard/yoosee/" + NpcCommon.mThreeNum + "/" + argcontact.contactId);
                        Utils.deleteFile(file);
                        handler.sendEmptyMessage(0);
                        
                        //删除对于联网数据的本地数据库
                        Account activeUser = AccountPersist.getInstance().getActiveAccountInfo(context);
                        // Both the bound-net-ID rows and the backup-point rows for this contact
                        // are dropped; the backup rows are keyed by the active account's
                        // three_number.
                        PafX7DB.SmartDB.SmartNetID.BindedNetIDS_DelByContID(argcontact.contactId);
                        PafX7DB.SmartDB_NET.SmartProducts.X7BackUpPoint_Del(activeUser.three_number, argcontact.contactId);
                		
                       Intent delsuc = new Intent();
                       delsuc.setAction(PafActions.PafSmartActions.ACTION_SMARTCONTDELSUC);
                       context.sendBroadcast(delsuc);
                        // When this deletion emptied the list, a second broadcast reports that
                        // every device is gone, after the per-contact success broadcast.
                        if(FList.getInstance().size() == 0){
                        	Intent it = new Intent();
                        	it.setAction("com.prilevio.DELETE_DEVICE_ALL");
                        	context.sendBroadcast(it);
                        }
                      }
                  });

				  dialog.showDialog();
				// Returning true consumes the long press, so the click listener does not also
				// run on release.
				return true;
			}
		};
		        
		    // Rebuilt each time so views from an earlier row are never added to a second parent.
		    tx_1_1 = new TextView(context);
		    tx_1_2 = new TextView(context);
		   
		    ll_2_2 = new LinearLayout(context);
		    tx_2_1 = new TextView(context);
		    tx_2_2_1 = new TextView(context);
		    tx_2_2_2 = new TextView(context);
		    
		    tx_3_1 = new TextView(context);

		    LinearLayout.LayoutParams pa_1 = new LinearLayout.LayoutParams((int)(w*0.15),h);
		    LinearLayout.LayoutParams pa_item = new LinearLayout.LayoutParams(w,h);
		    
		    RelativeLayout.LayoutParams pa_1_1 = new RelativeLayout.LayoutParams((int)(w*0.17),(int)(h*0.6));
		    RelativeLayout.LayoutParams pa_1_2 = new RelativeLayout.LayoutParams(1,(int)(h*0.6));
		    
		    LinearLayout.LayoutParams pa_2 = new LinearLayout.LayoutParams((int)(w*0.8),(int)(h*0.6));
		    
		    LinearLayout.LayoutParams pa_2_1 = new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT,(int)(h*0.3));
		    LinearLayout.LayoutParams pa_2_2 = new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.MATCH_PARENT,(int)(h*0.3));
		    LinearLayout.LayoutParams pa_2_2_1 = new LinearLayout.LayoutParams(android.app.ActionBar.LayoutParams.WRAP_CONTENT,(int)(h*0.3));
		    LinearLayout.LayoutParams pa_3 = new LinearLayout.LayoutParams((int)(w*0.15),(int)(h*0.6));
		    
		    // Square at 15% of w; with w = 540 this is 81 by 81.
		    RelativeLayout.LayoutParams pa_3_1 = new RelativeLayout.LayoutParams((int)(w*0.15),(int)(w*0.15));
		    
		    
		    
		    pa_1_1.alignWithParent = true;
		    pa_1_2.alignWithParent = true;
		    pa_3_1.alignWithParent = true;
		
		    
		    pa_1_1.addRule(RelativeLayout.CENTER_IN_PARENT);
		    pa_1_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    pa_1_2.addRule(RelativeLayout.CENTER_VERTICAL);
		    
		    pa_3_1.addRule(RelativeLayout.CENTER_IN_PARENT);
		    
		    
		    // A 1% left margin (5 px when w = 540) keeps the name and status lines off the image
		    // divider.
		    pa_2_1.leftMargin = (int)(w*0.01);
		    pa_2_2.leftMargin = (int)(w*0.01);
		    
		    ll_ListItem.setLayoutParams(pa_item);
			rl_1.setLayoutParams(pa_1);
			ll_2.setLayoutParams(pa_2);
			rl_3.setLayoutParams(pa_3);
			tx_1_1.setLayoutParams(pa_1_1);
			tx_1_2.setLayoutParams(pa_1_2);
			tx_2_1.setLayoutParams(pa_2_1);
			ll_2_2.setLayoutParams(pa_2_2);
			tx_2_2_1.setLayoutParams(pa_2_2_1);
			// Both status labels share one LayoutParams object, so changing it changes both.
			tx_2_2_2.setLayoutParams(pa_2_2_1);
			tx_3_1.setLayoutParams(pa_3_1);
		  
		    ll_ListItem.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		    // Uses the contact's saved snapshot, or the holder's default icon when the file cannot
		    // be read.
		    tx_1_1.setBackground(getImage(argcontact.contactId));
		    tx_1_2.setBackgroundResource(R.drawable.smartbgbase_ffblack_1s_3c);
		    tx_2_1.setText(argcontact.contactName);
		    tx_2_2_1.setText(this.getisPassPoint(argcontact));
		    tx_2_2_2.setText(this.getProType(argcontact));
		    tx_2_1.setTextSize(11);
		    tx_2_2_1.setTextSize(9);
		    tx_2_2_2.setTextSize(9);
		    tx_3_1.setTextSize(11);
		    tx_2_1.setGravity(Gravity.START|Gravity.BOTTOM);
		    tx_2_2_1.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		    tx_2_2_2.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
		    tx_3_1.setGravity(Gravity.CENTER);
		    tx_2_1.setTextColor(Color.BLACK);
		    // The pass label is red only for passPointType -1, the same value that makes a tap
		    // show a toast.
		    if(argcontact.passPointType != -1)
		    {
		    	tx_2_2_1.setTextColor(Color.BLACK);
		    }else {
		    	tx_2_2_1.setTextColor(Color.RED);
		    }
		    
		    tx_2_2_2.setTextColor(Color.BLACK);
		    
		    
		    tx_3_1.setTextColor(Color.BLACK);
		    
		    // A 1 px strip on the right edge of the image cell serves as a divider before the text
		    // block.
		    tx_1_2.setWidth(1);
		    ll_2.setOrientation(LinearLayout.VERTICAL);
		    ll_2_2.setOrientation(LinearLayout.HORIZONTAL);
		    ll_ListItem.setGravity(android.view.Gravity.CENTER);
		    ll_2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		    ll_2_2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		    
		    
		    // Final tree: the row holds the image cell (rl_1) and the text block (ll_2); ll_2
		    // stacks the name above ll_2_2, which sets the status and capability labels side by
		    // side.
		    rl_1.addView(tx_1_1);
		    rl_1.addView(tx_1_2);
		  
		    ll_2.addView(tx_2_1);
		    ll_2_2.addView(tx_2_2_1);
		    ll_2_2.addView(tx_2_2_2);
		    ll_2.addView(ll_2_2);
		    
		    rl_3.addView(tx_3_1);
		    
		    ll_ListItem.addView(rl_1);
		    ll_ListItem.addView(ll_2);     
		    // parseInt throws NumberFormatException for a contact ID that is not all digits.
		    ll_ListItem.setTag(Integer.parseInt(argcontact.contactId));
		    tx_3_1.setTag(1);
		    ll_2.setTag(200);
		    tx_2_1.setTag(210);
		    tx_2_2_1.setTag(221);
		    tx_2_2_2.setTag(222);
		    

			// Tap and long press are set on the whole row, so anywhere on it selects or offers
			// deletion.
			ll_ListItem.setOnClickListener(OC);
			ll_ListItem.setOnLongClickListener(OLC);
			tx_3_1.setOnClickListener(OC);
		    
		    return ll_ListItem;
         }
		 
		 private String getisPassPoint(Contact contact)
		 {
			 // Defaults to the unpass text and switches to the pass text for any passPointType
			 // other than -1.
			 String str = context.getString(R.string.smartCheck_unpass);
			 
			 if(contact.passPointType != -1)
			 {
				 str = context.getString(R.string.smartCheck_pass);
			 }
			 
			 
			 return str;
		 }
		 /**
		  * Concatenates capability strings from passPointType: 1 gives video plus defence, 2 gives
		  * video plus smart, 3 gives all three, and 0, -1 or any other negative value give an
		  * empty string.
		  */
		 private String getProType(Contact contact)
		 {
			 
			 String str = "";
			 if(contact.passPointType != -1)
			 {
				 if(contact.passPointType > 0)
				 {
					 str = str+ context.getString(R.string.smartCheck_isSupportVedio);
				 }
				 
				 if((contact.passPointType == 1)||(contact.passPointType == 3))
				 {
					 str = str+ context.getString(R.string.smartCheck_isSupportDefence);
				 }
				 
				 if(contact.passPointType > 1)
				 {
					
					 str = str+ context.getString(R.string.smartCheck_isSmartContact);
				}

			}
			 	
			 return str;
		 }
		 

		 /**
		  * Loads the snapshot scaled to screen width and a 16:9 height, e.g. 1080 by 607, from the
		  * per-account tempHead folder; any exception makes it return the shared default icon.
		  */
		 private Drawable getImage(String ContID) {
				 
				int width = PafEntity.ViewCon.getScreenWidth(context);
				 
				
				Bitmap mBm2;
				
				try {
					
					
					mBm2 = ImageUtils.getBitmap(
				                new File("/sdcard/screenshot/tempHead/" + NpcCommon.mThreeNum
				                        + "/" + ContID + ".jpg"), width, width*9/16);

				} catch (Exception e) {
					return defaultico;
				}
					
					return new BitmapDrawable(context.getResources(), mBm2);

			}
		 
	 }

	 @Override
		public void notifyDataSetChanged() {
			// Only defers to BaseAdapter, which tells registered observers to re-read the data.
			super.notifyDataSetChanged();
			
		}

		@Override
		public void notifyDataSetInvalidated() {
			// Defers to BaseAdapter; this is the path message 1 uses after a selection change.
			super.notifyDataSetInvalidated();
		}

	 /* 设备姓名修改面板容器 */
	 class ViewHolder2 {

	  public TextView name;
	  public ImageView device_type;

	  
	  

	  public TextView getName() {
	   return name;
	  }

	  public void setName(TextView name) {
	   this.name = name;
	  }
	  
	  public ImageView getDevice_type() {
		   return device_type;
		  }

		  public void setDevice_type(ImageView device_type) {
		   this.device_type = device_type;
		  }

	 }
	 
	 /* 设备面板容器 */
	 class ViewHolder {

	  private HeaderView head;
	  private TextView name;
	  private ImageView header_icon_play;
	  public ImageView ivWeakPassWord;
	  private RelativeLayout layout_defence_btn,layout_smart_btn;
	  private ImageView image_defence_state,
	  image_smart_btn;// 防区状态
	  private ProgressBar progress_defence;// 防区加载进度条

	  private ImageView login_type;
	  private TextView online_state;
	  private TextView msgCount;

	  public TextView getMsgCount() {
	   return msgCount;
	  }

	  public void setMsgCount(TextView msgCount) {
	   this.msgCount = msgCount;
	  }

	  public ImageView getLogin_type() {
	   return login_type;
	  }

	  public void setLogin_type(ImageView login_type) {
	   this.login_type = login_type;
	  }

	  public TextView getOnline_state() {
	   return online_state;
	  }

	  public void setOnline_state(TextView online_state) {
	   this.online_state = online_state;
	  }

	  public HeaderView getHead() {
	   return head;
	  }

	  public void setHead(HeaderView head) {
	   this.head = head;
	  }

	  public TextView getName() {
	   return name;
	  }

	  public void setName(TextView name) {
	   this.name = name;
	  }

	  public ImageView getHeader_icon_play() {
	   return header_icon_play;
	  }

	  public void setHeader_icon_play(ImageView header_icon_play) {
	   this.header_icon_play = header_icon_play;
	  }

	  public RelativeLayout getLayout_defence_btn() {
	   return layout_defence_btn;
	  }

	  public void setLayout_defence_btn(RelativeLayout layout_defence_btn) {
	   this.layout_defence_btn = layout_defence_btn;
	  }
	  
	  public RelativeLayout getLayout_smart_btn() {
		   return layout_smart_btn;}

		  /**
		   * The parameter is named like the defence button, but the value is stored in
		   * layout_smart_btn.
		   */
		  public void setLayout_smart_btn(RelativeLayout layout_defence_btn) {
		   this.layout_smart_btn = layout_defence_btn;
		  }

	  public ImageView getImage_defence_state() {
	   return image_defence_state;
	  }
	  
	  
	  /**
	   * Returns the smart button's image field under a "state" name.
	   */
	  public ImageView getImage_smart_state() {
		   return image_smart_btn;
		  }

	  public void setImage_smart_state(ImageView image_smart_btn) {
		   this.image_smart_btn = image_smart_btn;
		  }

	  public void setImage_defence_state(ImageView image_defence_state) {
	   this.image_defence_state = image_defence_state;
	  }

	  public ProgressBar getProgress_defence() {
	   return progress_defence;
	  }

	  public void setProgress_defence(ProgressBar progress_defence) {
	   this.progress_defence = progress_defence;
	  }

	 }
	 

}
