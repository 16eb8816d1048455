/*
 * Reads the default display's width or height through the window service and stores it in the
 * matching static field, which stays 0 until its getter has been called once.
 */
package yg.wisdom;

import android.content.Context;
import android.view.WindowManager;

public class Face_Main {
	
	public static int ScreenWidth=0;//当前屏幕宽度
	public static int ScreenHeight=0;//当前屏幕高度
	///////////////////////////////////////////////////////////////////////
	/**
	* 得到屏幕宽度
	* @return
	*/
	public static int getScreenWidth(Context context){
		
	    	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
	    			 ScreenWidth= wm.getDefaultDisplay().getWidth();
	    	    return ScreenWidth ;
	}

	/**
	* 得到屏幕高度
	* @return
	*/
	public static int getScreenHeight(Context context){
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		 ScreenHeight= wm.getDefaultDisplay().getHeight();
	    return ScreenHeight;
	}	
	
}
