/*
 * Shows a centered input dialog with a title, one text field and a row of buttons. Tapping a
 * button sends the caller's Handler a Message whose what is the button's index and whose obj is
 * the typed text plus otherData, or the default text when the field is empty; the dialog then
 * closes. The reset methods and addOtherData must be called before initilize, since SetContentView
 * reads those fields once when the layout is built.
 */
package com.caldevia;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevio.R;
import com.x7.data.PafEntity;

public class CusInputDialog extends AlertDialog
{
	String defaultContant="";
	String titletext="";
	int MaxLenght=4;
	int DateType=0;
	int ButtonNum=2;
	/**
	 * The 4-character limit and the two OK/Cancel labels are defaults until the reset methods
	 * change them.
	 */
	Boolean isPasswdtx=false;
	
	String otherData="";
	
	Boolean canNull=true;
	int OkIndex=-1;
	String[] ButtonNames;
	Handler handler;
	Context context;
	public CusInputDialog(Context context)
	{
		super(context);
		this.context=context;
		ButtonNames=new String[]{context.getString(R.string.okay),context.getString(R.string.cancel)};
	}
	
	/**
	 * The window flags are cleared after show() so the text field can take focus and bring up the
	 * keyboard. The keyboard is toggled 100 ms later, after the content view is set.
	 */
	public void initilize(Handler handler,String title,String defconter)
	{
		this.handler=handler;
		this.titletext=title;
		this.defaultContant=defconter;
		show();
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
		                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	 this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
	                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		SetContentView();
		new Handler().postDelayed(new Runnable(){
			public void run() {
				showInputMethod();
			}
		}, 100);
	}
	
	public void addOtherData(String otherData)
	{
		this.otherData=otherData;
	}
	
	/**
	 * Same as the String overload, but the title and default text are looked up from resource ids.
	 */
	public void initilize(Handler handler,int title,int defconter)
	{
		this.handler=handler;
		this.titletext=context.getString(title);
		this.defaultContant=context.getString(defconter);
		show();
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
		                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	 this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
	                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		SetContentView();
		new Handler().postDelayed(new Runnable(){
			public void run() {
				showInputMethod();
			}
		}, 100);
	}
	
	private void showInputMethod()
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);   //显示键盘
	}
	
	public void resetMaxLenght(int MaxLenght)
	{
		this.MaxLenght=MaxLenght;//重新设置输入框内最大的数据位数
	}
	public void resetButtonNum(int ButtonNum)
	{
		this.ButtonNum=ButtonNum;//重新设置按钮的数量
	}
	
	public void resetButtonText(String[] ButtonNames)
	{
		this.ButtonNames=ButtonNames;//重新设置按钮的命名
	}
	public void resetisPassword(Boolean isPassword)
	{
		this.isPasswdtx=isPassword;//设置是否密文模式
	}
	
	/**
	 * The dialog is 60% of the short screen side wide and 40% of the long side high in either
	 * orientation, so a 1080 by 1920 screen gives 648 by 768. Of that height the title takes 10%,
	 * the field 25% and the button row 15%. ButtonNum must be positive, since each button is
	 * w/ButtonNum wide, and ButtonNames needs at least ButtonNum entries.
	 */
	private void SetContentView()
	{		
		LinearLayout ly_contact= new LinearLayout(context);
		
		int screenw=PafEntity.ViewCon.getScreenWidth(context);
		int screenh=PafEntity.ViewCon.getScreenHeight(context);
		int h,w;
		if(screenw>screenh)
		{
			 h=(int) (screenw*0.4);
			 w=(int) (screenh*0.6);
		}else
		{
			 w=(int) (screenw*0.6);
			 h=(int) (screenh*0.4);
		}
		
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(w,h);
		pa.alignWithParent=true;
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		ly_contact.setLayoutParams(pa);
		ly_contact.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
		ly_contact.setGravity(Gravity.CENTER);
		ly_contact.setOrientation(LinearLayout.VERTICAL);	

		LinearLayout.LayoutParams pa_title= new LinearLayout.LayoutParams(w,(int) (h*0.1));
		LinearLayout.LayoutParams pa_et= new LinearLayout.LayoutParams(w,(int) (h*0.25));
		LinearLayout.LayoutParams pa_button= new LinearLayout.LayoutParams(w,(int) (h*0.15));
		LinearLayout.LayoutParams pa_bt= new LinearLayout.LayoutParams(w/ButtonNum,(int) (h*0.15));
	
		LinearLayout ly_name=new LinearLayout(context);
		LinearLayout ly_button=new LinearLayout(context);
		ly_name.setOrientation(LinearLayout.HORIZONTAL);
		ly_button.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView tx_Title=new TextView(context);
		TextView tx_Name=new TextView(context);
		final EditText et_Name=new EditText(context);
		et_Name.setBackgroundColor(Color.argb(255, 255, 255, 255));
		 
		tx_Title.setLayoutParams(pa_title);
		et_Name.setLayoutParams(pa_et);
		ly_button.setLayoutParams(pa_button);
		 
		tx_Title.setGravity(Gravity.CENTER);
		tx_Name.setGravity(Gravity.CENTER);
		et_Name.setGravity(Gravity.CENTER);
		et_Name.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MaxLenght)});  
		if(isPasswdtx)
			et_Name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ly_button.setGravity(Gravity.CENTER);
		
		tx_Title.setTextColor(Color.argb(255, 255, 255, 255));
		tx_Name.setTextColor(Color.argb(255, 255, 255, 255));
		et_Name.setTextColor(Color.argb(255, 0, 0, 0));
		
		tx_Title.setTextSize(11);
		tx_Name.setTextSize(11);
		et_Name.setTextSize(11);
		
		tx_Title.setText(titletext);
		// The default text is shown only as a hint, and it is what gets sent back when the field
		// is left empty.
		et_Name.setHint(defaultContant);
		
		 View.OnClickListener BC=new View.OnClickListener() {
			
		public void onClick(View v)
		{
			// The tag is the Integer index set in the button loop, so the first button sends what
			// 0.
			int btindex=Integer.parseInt(v.getTag().toString());
			Message msg=new Message();
			msg.what=btindex;
			
			if(et_Name.getText().length()<=0)
			{
				msg.obj=defaultContant;
			}else
			{
				// otherData is appended only to text the user typed, never to the default.
				String s = et_Name.getText()+otherData;
				msg.obj=s;
				
			}
			handler.sendMessage(msg);
			CusInputDialog.this.dismiss();
		}
		};
		
		for(int i=0;i<ButtonNum;i++)
		{
			TextView tx_temp=new TextView(context);
			tx_temp.setGravity(Gravity.CENTER);
			tx_temp.setTextColor(Color.argb(255, 255, 255, 255));
			tx_temp.setTextSize(11);
			tx_temp.setBackgroundResource(R.drawable.smarttextbggroup_00_1gs_3c);
			tx_temp.setText(ButtonNames[i]);
			tx_temp.setLayoutParams(pa_bt);
			// The tag records the button's position, which the click listener returns as msg.what.
			tx_temp.setTag(i);
			tx_temp.setOnClickListener(BC);
			ly_button.addView(tx_temp);
		}
		
		
		ly_contact.addView(tx_Title);
		ly_contact.addView(et_Name);
		ly_contact.addView(ly_button);
		this.setContentView(ly_contact);
		
	}
	
	
	
}
