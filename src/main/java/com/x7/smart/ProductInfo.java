/*
 * Maps device ID strings to device objects, type labels and icon resources by their first
 * character, and forwards display, update and deletion calls to devices passed in as plain Object.
 * The constructor writes the contact and Android context into static fields that every static
 * helper and every created device shares. An instance therefore has to exist before any label
 * lookup whose ID matches a prefix, or context.getString fails on a null context. Digits after the
 * first character are read by getID, which turns any unreadable position into 0, and helpers cast
 * obj to smartProducts, so any other object throws ClassCastException.
 */
package com.x7.smart;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;

public class ProductInfo {
	public int Type = 0;//产品的类型
	public int ID = 111111111;//产品的ID
	public int Number = 0;//产品的数量
	/**
	 * Shared by all instances and read by CreateAdevice and getAllDevices; replaced by each
	 * constructor call and by setContact.
	 */
	public static Contact contact = null;
	public static Context context;
	/**
	 * 保存联系人和上下文
	 * @param contactn
	 * @param contexttemp
	 */
	public ProductInfo(Contact contactn,Context contexttemp){
		// Static assignment: the most recently constructed instance decides the contact and
		// context that every other instance and static helper uses.
		contact = contactn;
		context = contexttemp;
	}
	public void setContact(Contact contactn){
		contact = contactn;
	}
	/**
	 * 获取所有的设备数据
	 */
	public void getAllDevices(){
		PAF1001WS4Phone WS = new PAF1001WS4Phone();
		// Sends the query for all IDs and statuses through a new web-service object,
		// authenticating with the shared contact's id and password; no reply is read here, and a
		// null contact throws.
		WS.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.mainModular.GetIDSAndStatus());
	}
	
	/**
	 * 设置产品的名称
	 * @param obj
	 * @param Name
	 */
	public static void setName(Object obj,String Name){
		((smartProducts)obj).setName(Name);
	}
	
	/**
	 * 根据ID创建一个设备
	 * @param ID
	 * @param Status
	 * @return
	 */
	public Object CreateAdevice(String ID,String Status){
		smartProducts _smartProducts = null;
		// The first character picks the class, e.g. "712..." builds a Switch and "b..." a
		// BLControl. Switch, Socket, MRemote, AlarmPro and BLControl are built without Status, and
		// each typed device is marked not deleted.
		if(ID.startsWith("7")){
			_smartProducts = new Switch(ID,context,contact);
			((Switch)_smartProducts).setDel(false);//设置是否删除
		}else if(ID.startsWith("8")){
			_smartProducts = new Socket(ID,context,contact);
			((Socket)_smartProducts).setDel(false);
		}else if(ID.startsWith("6")){
			_smartProducts = new LineLight(ID,Status,context,contact);
			((LineLight)_smartProducts).setDel(false);
		}else if(ID.startsWith("5")){
			_smartProducts = new WindowsAndMotor(ID,Status,context,contact);
			((WindowsAndMotor)_smartProducts).setDel(false);
		}else if(ID.startsWith("1")){
			_smartProducts = new RFControl(ID,Status,context,contact);
			((RFControl)_smartProducts).setDel(false);
		}else if(ID.startsWith("4")){
			_smartProducts = new Locker(ID,Status,context,contact);
			((Locker)_smartProducts).setDel(false);
		}else if(ID.startsWith("3")){
			_smartProducts = new MRemote(ID,context,contact);
			((MRemote)_smartProducts).setDel(false);
		}else if(ID.startsWith("2")){
			_smartProducts = new AlarmPro(ID,context,contact);
			((AlarmPro)_smartProducts).setDel(false);
		}else if(ID.startsWith("b")){
			_smartProducts = new BLControl(ID,context,contact);
			((BLControl)_smartProducts).setDel(false);
		}else{
			// An empty ID, "p" or any other prefix yields a bare smartProducts on which setDel is
			// not called.
			_smartProducts = new smartProducts();
		}
		return _smartProducts;
	}
	/**
	 * 删除一个设备及其相关数据
	 */
	public static Object DelAdevice(Object obj){
		((smartProducts)obj).DelADev();
		return obj;
	}
	
	public static Object setDel(Object obj,String isDel){
		Object _obj = null;
		// A null obj returns null. For a device, "0" clears the deleted flag and any other string,
		// such as "1", sets it; a null isDel throws NullPointerException.
		if(obj!=null){
			((smartProducts)obj).setDel(isDel.equals("0")?false:true);
			_obj = obj;
		}
		return _obj;
	}
	
	public static Boolean getIsDeled(Object obj){
		return ((smartProducts)obj).getisDel();
			
	}
	
	/**
	 * 修改状态
	 * @param ID
	 * @param Status
	 * @return
	 */
	public Object UpdateAdevice(Object obj,String ID,String Status,String isDel){
		Object _smartProducts = null;
		try {
			((smartProducts)obj).setDel(isDel.equals("0")?false:true);
		// Dispatch uses the ID argument, not obj's own ID; if they disagree, the cast throws and
		// the outer catch returns obj unchanged.
		if(ID.startsWith("7")){
			((Switch)obj).updateStatus(Status);
			_smartProducts = (Switch)obj;
		}else if(ID.startsWith("8")){
			((Socket)obj).updateStatus(Status);
			_smartProducts = (Socket)obj;
		}else if(ID.startsWith("6")){
			((LineLight)obj).updateStatus(Status);
			_smartProducts = (LineLight)obj;
		}else if(ID.startsWith("5")){
			((WindowsAndMotor)obj).updateStatus(Status);
			_smartProducts = (WindowsAndMotor)obj;
		}else if(ID.startsWith("1")){
			// If this update throws, the inner catch keeps obj as the result so the method
			// still returns the device.
			try {
			((RFControl)obj).updateStatus(Status);
			_smartProducts = (RFControl)obj;
			} catch (Exception e) {
				e.printStackTrace();
				_smartProducts = obj;
			}
		}else if(ID.startsWith("4")){
			((Locker)obj).updateStatus(Status);
			_smartProducts = (Locker)obj;
		}else if(ID.startsWith("3")){
			// Prefixes "3", "2" and unknown ones update no status; only the deleted flag set above
			// changes.
			_smartProducts = (MRemote)obj;
		}else if(ID.startsWith("2")){
			_smartProducts = obj;
		}else{
			_smartProducts = obj;
		}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null isDel or a wrong cast, lands here, so every path that
			// completes returns the obj passed in.
			_smartProducts = obj;
		}
		return _smartProducts;
	}
	/**
	 * RF设备退出处理
	 * @param obj
	 */
	public static void DOExit(Object obj){
		// Only RF devices, whose IDs start with "1", get the exit call; other devices are left
		// untouched.
		if(((smartProducts)obj).ID.startsWith("1")){
			((RFControl)obj).DOExit();
		}
	}
	/**
	 * 更新设备在场景中的状态
	 * @param obj
	 * @param selectedSiteNum
	 * @param status
	 */
	 public static void updateASiteStatus(Object obj,String selectedSiteNum,String status){
		 ((smartProducts)obj).updSiteProStatusData(selectedSiteNum,status);
	 }
	 
	 public static void ResetName(Object obj,String Name){
		 ((smartProducts)obj).ResetName(Name);
	 }
	 public static void setMainView(Object obj,RelativeLayout rl_main){
		 ((smartProducts)obj).setMainControlView(rl_main);
	 }
	 
	/**
	 * 获取设备名称
	 * @return
	 */
	public static String getName(Object obj){
		return ((smartProducts)obj).Name;
	}
	
	/**
	 * 通过ID获取设备种类
	 * @return
	 */
	public static String getTypeByID(String ID){
		// Returns "" for an empty ID or unknown prefix. For "7" the label is built back to front:
		// "732" has third digit 2, below 5, giving smartPro_7_2 + smartPro_7, then second digit 3
		// is turned by PafStringTool.getNum and put in front together with smartPro_pcs.
		String Type = "";
		if(ID.startsWith("7")){
			Type = context.getString(R.string.smartPro_7);
			if(getID(ID,2)<5){
				Type = context.getString(R.string.smartPro_7_2)+Type;
			}else{
				Type = context.getString(R.string.smartPro_7_1)+Type;
			}
			Type = PafStringTool.getNum(getID(ID,1))+context.getString(R.string.smartPro_pcs)+Type;
		}else if(ID.startsWith("8")){
			if(getID(ID,1)==9){
				Type = context.getString(R.string.smartPro_8_9);
			}else{
				Type = context.getString(R.string.smartPro_8);
			}
		}else if(ID.startsWith("6")){
			Type = context.getString(R.string.smartPro_6);
		}else if(ID.startsWith("5")){
			// Second digits without their own case, such as 6, fall back to the smartPro_5_0
			// label.
			switch (getID(ID,1)) {
			case 0:Type = context.getString(R.string.smartPro_5_0);break;
			case 1:Type = context.getString(R.string.smartPro_5_1);break;
			case 2:Type = context.getString(R.string.smartPro_5_2);break;
			case 3:Type = context.getString(R.string.smartPro_5_3);break;
			case 4:Type = context.getString(R.string.smartPro_5_4);break;
			case 8:Type = context.getString(R.string.smartPro_5_8);break;
			default:Type = context.getString(R.string.smartPro_5_0);break;
			}
		}else if(ID.startsWith("2")){
			Type = context.getString(R.string.smartPro_2);
			// The base label is fetched first and the variant text for the second digit is put
			// before it; a non-digit second character reads as 0 and takes smartPro_2_0.
			switch (getID(ID,1)) {
			case 0:Type = context.getString(R.string.smartPro_2_0)+Type;break;
			case 1:Type = context.getString(R.string.smartPro_2_1)+Type;break;
			case 2:Type = context.getString(R.string.smartPro_2_2)+Type;break;
			case 3:Type = context.getString(R.string.smartPro_2_3)+Type;break;
			case 4:Type = context.getString(R.string.smartPro_2_4)+Type;break;
			case 5:Type = context.getString(R.string.smartPro_2_5)+Type;break;
			case 6:Type = context.getString(R.string.smartPro_2_6)+Type;break;
			case 7:Type = context.getString(R.string.smartPro_2_7)+Type;break;
			case 8:Type = context.getString(R.string.smartPro_2_8)+Type;break;
			case 9:Type = context.getString(R.string.smartPro_2_9)+Type;break;
			default:Type = context.getString(R.string.smartPro_2_10)+Type;break;
			}
		}else if(ID.startsWith("1")){
			switch (getID(ID,1)) {
			case 9:Type = context.getString(R.string.smartPro_1_9);break;
			default:Type = context.getString(R.string.smartPro_1);break;
			}
		}else if(ID.startsWith("4")){
			Type = context.getString(R.string.smartPro_4);
		}else if(ID.startsWith("3")){
			switch (getID(ID,1)) {
			case 7:Type = context.getString(R.string.smartPro_3_7);break;
			case 8:Type = context.getString(R.string.smartPro_3_8);break;
			default:Type = context.getString(R.string.smartPro_3);break;
			}
		}else if(ID.startsWith("b")){
			Type = context.getString(R.string.smartPro_b);
		}else if(ID.startsWith("p")){
			Type = context.getString(R.string.smartPro_p);
		}
		return Type;
	}
	/**
	 * 根据ID获取设备drawID
	 * 描述：通过设备的ID得到设备的图标资源
	 * @param ID
	 * @return
	 */
	public static int getDrawIDByID(String ID){
		// Default icon, returned for any ID that no branch below matches, including "b", "p" and
		// empty IDs.
		int DrawID = R.drawable.add;
		if(ID.startsWith("7")){
			// The third digit picks the icon set and the second the icon: "725" has 5, not below
			// 5, so the smartpro_7_1x set applies and digit 2 gives smartpro_7_12; a second digit
			// outside 1 to 3 keeps the default.
			if(getID(ID,2)<5){
				switch (getID(ID,1)) {
				case 1:DrawID = R.drawable.smartpro_7_21;break;
				case 2:DrawID = R.drawable.smartpro_7_22;break;
				case 3:DrawID = R.drawable.smartpro_7_23;break;
				default:break;
				}
			}else{
				switch (getID(ID,1)) {
				case 1:DrawID = R.drawable.smartpro_7_11;break;
				case 2:DrawID = R.drawable.smartpro_7_12;break;
				case 3:DrawID = R.drawable.smartpro_7_13;break;
				default:break;
				}
			}
		}else if(ID.startsWith("8")){
			if(getID(ID,1)==9){
				DrawID = R.drawable.smartpro_8_9;
			}else{
				DrawID = R.drawable.smartpro_8;
			}
		}else if(ID.startsWith("6")){
			DrawID = R.drawable.smartpro_6;
		}else if(ID.startsWith("5")){
			switch (getID(ID,1)) {
			case 0:DrawID = R.drawable.smartpro_5_0;		break;
			case 1:DrawID = R.drawable.smartpro_5_1;		break;
			// Second digit 8 reuses the icon of an "8" ID whose second digit is 9.
			case 8:DrawID = R.drawable.smartpro_8_9;		break;
			default:
				break;
			}
		}else if(ID.startsWith("2")){
			switch (getID(ID,1)) {
			case 1:DrawID = R.drawable.smartpro_2_1;		break;
			case 4:DrawID = R.drawable.smartpro_2_4;		break;
			default:
				break;
			}
		}else if(ID.startsWith("1")){
			switch (getID(ID,1)) {
			// RF IDs with second digit 9 keep the default icon; every other RF ID gets smartpro_1.
			case 9:break;
			default:DrawID = R.drawable.smartpro_1;break;
			}
		}else if(ID.startsWith("4")){
			DrawID = R.drawable.smartpro_4;
		}else if(ID.startsWith("3")){
			DrawID = R.drawable.smartpro_3_8;
		}else if(ID.startsWith("b")){
		}
		return DrawID;
	}
	/**
	 * Reads the single character at index num as a decimal digit. A non-digit, an index past the
	 * end or a null ID all give 0: getID("7a3",1) and getID("73",2) both return 0, which callers
	 * cannot tell apart from a real 0.
	 */
	public static int getID(String ID,int num){
		int _num = 0;
		try{
			_num = Integer.parseInt(""+ID.charAt(num));
		}catch(Exception e){
			_num = 0;	
		}
		return _num;
	}
	public static void getMainlay(RelativeLayout parent_Control,RelativeLayout rl_IDS,LinearLayout parent_IDS,Handler mControlHandler,Object obj){
	}
	public static void getSiteMainlay(RelativeLayout parent_Control,LinearLayout parent_IDS,Handler mControlHandler,Object obj,String selectedSiteNum){
		// IDs starting with "3" get no site control view.
		if(!((smartProducts)obj).ID.startsWith("3")){
			((smartProducts)obj).CreateASiteMain(parent_Control,parent_IDS,mControlHandler,selectedSiteNum);
		}
	}
	/**
	 * 显示通过名字的控制布局
	 * 描述：
	 * @param parent
	 * @param obj
	 */
	public static void showChildrenLay(RelativeLayout parent,Object obj){
		// Prefixes "2", "p" and unknown ones add nothing to parent.
		String ID = ((smartProducts)obj).ID;
		if(ID.startsWith("7")){
			((Switch)obj).showControlChildern(parent);
		}else if(ID.startsWith("8")){
			((Socket)obj).showControlChildern(parent);
		}else if(ID.startsWith("6")){
			((LineLight)obj).showControlChildern(parent);
		}else if(ID.startsWith("5")){
			((WindowsAndMotor)obj).showControlChildern(parent);
		}else if(ID.startsWith("1")){
			((RFControl)obj).showControlChildern(parent);
		}else if(ID.startsWith("b")){
			((BLControl)obj).showControlChildern(parent);
		}else if(ID.startsWith("4")){
			((Locker)obj).showControlChildern(parent);
		}else if(ID.startsWith("3")){
			((MRemote)obj).showControlChildern(parent);
		}
	}
	/**
	 * 删除通过名字的控制布局
	 * @param obj
	 */
	public static void removeChildrenLay(Object obj){
		((smartProducts)obj).removeChildern();
	}
	/**
	 * 显示对应场景的名字控制布局
	 * 描述：
	 * @param parent
	 * @param obj
	 * @param selectedSite
	 */
	public static void showSiteChildrenLay(RelativeLayout parent,Object obj,String selectedSite){
		// The device's context is reset to the shared static one before building; only prefixes 7,
		// 8, 6, 5, 1 and 4 draw a site layout, others add nothing.
		String ID = ((smartProducts)obj).ID;
		((smartProducts)obj).setContext(context);
		if(ID.startsWith("7")){
			((Switch)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("8")){
			((Socket)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("6")){
			((LineLight)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("5")){
			((WindowsAndMotor)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("1")){
			((RFControl)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("4")){
			((Locker)obj).showSiteChildrenLay(parent,selectedSite);
		}
	}
	/**
	 * 显示对应场景的名字控制布局
	 * 描述：
	 * @param parent
	 * @param obj
	 * @param selectedSite
	 */
	public static void showSiteChildrenLay(LinearLayout parent,Object obj,String selectedSite){
		// Same dispatch as the RelativeLayout overload, for a LinearLayout parent.
		String ID = ((smartProducts)obj).ID;
		((smartProducts)obj).setContext(context);
		if(ID.startsWith("7")){
			((Switch)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("8")){
			((Socket)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("6")){
			((LineLight)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("5")){
			((WindowsAndMotor)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("1")){
			((RFControl)obj).showSiteChildrenLay(parent,selectedSite);
		}else if(ID.startsWith("4")){
			((Locker)obj).showSiteChildrenLay(parent,selectedSite);
		}
	}
	/**
	 * 获取一个主界面
	 * 描述：
	 * @return
	 */
	public static RelativeLayout GetAControlMain(Object obj){
		RelativeLayout tempLay = null;
		try{
			// Any exception, such as a failed cast or an error while the device builds its view,
			// falls back to an empty control view made with the shared static context.
			tempLay = ((smartProducts)obj).GetAControlMain();
		}catch(Exception e){
			tempLay = smartProducts.GetAEmptyControlMain(context);
		}
		return tempLay;
	}
}
