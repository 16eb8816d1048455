/*
 * Supplies the layout parameters, styling and numeric tags for the main screen and its pop-up
 * menu, all derived from a screen size cached in static fields. init must run first, or every
 * setter sizes views as 0 by 0. The vertical stack uses fractions of screen height: a 6% top bar,
 * then a video area of width*9/16, a 5% message strip, the content area, and a 7% bottom bar. Each
 * section's top margin is the sum of the sections above it. getImage loads a contact's cached
 * picture and falls back to a bundled icon.
 */
package com.prilevio.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.NpcCommon;
import com.landalia.utils.ImageUtils;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.io.File;

public class X7MainFaceFrame {
	/**
	 * These fields are shared by all callers; each init call overwrites them for every later
	 * layout.
	 */
	static Context context;
	static int Screenw;
	static int Screenh;
	/**
	 * Placeholder background that setVedioView_1 shows when no picture is loaded.
	 */
	static Drawable defaultico;

	/**
	 * Reads the screen width and height once. Views built later do not react to rotation unless
	 * init is called again.
	 */
	public static void init(Context argcontext) {
		context = argcontext;
		Screenw = PafEntity.ViewCon.getScreenWidth(context);
		Screenh = PafEntity.ViewCon.getScreenHeight(context);

		defaultico = ContextCompat.getDrawable(context,
				R.drawable.header_icon);
	}

	/**
	 * MainView
	 * */
	static public void setMainView(RelativeLayout v) {
		// 相对布局参数
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				Screenw, Screenh);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// 设置布局
		v.setLayoutParams(pa);
		// 设置背景
		v.setBackgroundResource(R.drawable.background);
	}

	/**
	 * Topbar
	 * */
	static public void setTopbar(RelativeLayout v) {
		// For example, on a 1080x1920 screen the bar is 1080 by 115 (1920*0.06 = 115.2,
		// truncated).
		int h = (int) (Screenh * 0.06);
		int w = Screenw;
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(w, h);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		v.setLayoutParams(pa);
		v.setTag(100);
		v.setBackgroundColor(Color.argb(255, 40, 40, 40));
	}

	/**
	 * TopBar Button1
	 * */
	static public void setTopbar_1(View argv) {
		TextView v = (TextView) argv;
		// Each top-bar button is 80% of the bar height, square and centred vertically: with h =
		// 115 it is 92x92, with an 11 px top margin.
		int h = (int) (Screenh * 0.06);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				(int) (h * 0.8), (int) (h * 0.8));
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pa.leftMargin = (int) (Screenw * 0.02);
		pa.topMargin = (int) (h * 0.1);
		v.setTextSize(18);
		v.setTextColor(Color.WHITE);
		v.setGravity(Gravity.CENTER);

		v.setTag(110);
		v.setLayoutParams(pa);
		v.setBackgroundResource(R.drawable.bk_mainmenu);
	}

	/**
	 * TopBar text
	 * */
	static public void setTopbar_2(View argv) {
		TextView v = (TextView) argv;
		int h = (int) (Screenh * 0.06);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				(int) (Screenw - h * 1.6), (int) (h * 0.8));
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.setText("");
		v.setTextSize(14);
		v.setTextColor(Color.WHITE);
		v.setTag(120);
		v.setLayoutParams(pa);
		v.setGravity(Gravity.CENTER);
	}

	/**
	 * TopBar Button2
	 * */
	static public void setTopbar_3(View argv) {
		TextView v = (TextView) argv;
		int h = (int) (Screenh * 0.06);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				(int) (h * 0.8), (int) (h * 0.8));
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa.leftMargin = (int) (Screenw * 0.02);
		pa.topMargin = (int) (h * 0.1);
		v.setText("-");
		v.setTextColor(Color.WHITE);
		v.setTextSize(14);
		v.setGravity(Gravity.CENTER);
		v.setTag(130);
		v.setLayoutParams(pa);
		v.setBackgroundResource(R.drawable.smarttextbggroup_min_ffw);
	}

	/**
	 * TopBar Button3
	 * */
	static public void setTopbar_4(View argv) {
		TextView v = (TextView) argv;
		int h = (int) (Screenh * 0.06);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				(int) (h * 0.8), (int) (h * 0.8));
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Sits just right of the first button: 21 + 92 = 113 px from the left edge.
		pa.leftMargin = (int) (Screenw * 0.02) + (int) (h * 0.8);
		pa.topMargin = (int) (h * 0.1);
		v.setText("");
		v.setTextColor(Color.WHITE);
		v.setTextSize(14);
		v.setGravity(Gravity.CENTER);
		v.setTag(140);
		v.setLayoutParams(pa);
		v.setBackgroundResource(R.drawable.light_type_streamer_selected);
	}

	/**
	 * VedioView
	 * */
	static public void setVedioView(RelativeLayout v) {
		int w = Screenw;
		// Keeps a 16:9 ratio from the full width, so 1080 gives 607 px; the top margin places it
		// under the 6% top bar.
		int h = w * 9 / 16;
		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(w, h);
		par.alignWithParent = true;
		par.topMargin = (int) (Screenh * 0.06);
		par.leftMargin = 0;
		par.rightMargin = 0;
		v.setLayoutParams(par);
		v.setTag(200);
	}

	/**
	 * VedioView Image
	 * */
	static public void setVedioView_1(RelativeLayout argv) {
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		argv.setLayoutParams(pa);
		argv.setBackground(defaultico);
		argv.setTag(210);
	}

	static public void setVedioView_11(View argv) {
		ImageView v = (ImageView) argv;
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		v.setLayoutParams(pa);
		v.setTag(211);
	}

	static public void setVedioView_12(View argv) {
		TextView v = (TextView) argv;
		int h = (int) (Screenh * 0.06);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(h, h);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.setLayoutParams(pa);
		v.setBackgroundResource(R.drawable.play);
		v.setTag(212);
	}
	
	/**
	 * WeaterMessage List
	 * */
	static public void setWeaterMessageView(RelativeLayout v) {
		int h = (int) (Screenh * 0.05);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				Screenw, h);
		pa.alignWithParent = true;
		// Placed right below the video: 115 + 607 = 722 px down, with a strip 96 px tall.
		pa.topMargin = (int) (Screenh * 0.06) + Screenw * 9 / 16;
		v.setLayoutParams(pa);
		v.setBackgroundResource(R.drawable.smartbgbase_ffw_1gs_0c);
		v.setTag(300);
	}

	/**
	 * WeaterMessage List Image
	 * */
	static public void setWeaterMessageView_1(View v1) {
		// The icon is three fifths of the strip height and centred: with h = 96 it is 57x57 and 19
		// px from the top.
		int h = (int) (Screenh * 0.05);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(h
				* 3 / 5, h * 3 / 5);
		pa.alignWithParent = true;
		pa.leftMargin = 5;
		pa.topMargin = h * 1 / 5;
		v1.setLayoutParams(pa);
		v1.setBackgroundResource(R.drawable.ic_launcher);
		v1.setTag(310);
	}

	/**
	 * WeaterMessage List Text
	 * */
	static public void setWeaterMessageView_2(View argv) {
		TextView v1 = (TextView) argv;
		int h = (int) (Screenh * 0.05);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				Screenw - h - 5, h);
		pa.alignWithParent = true;
		// Starts the text just past the icon (57 + 6 = 63 px); its width, 1080 - 96 - 5 = 979,
		// takes up the rest of the row.
		pa.leftMargin = h * 3 / 5 + 6;
		v1.setText(R.string.CompanyInfo);
		v1.setGravity(Gravity.START);
		v1.setGravity(Gravity.CENTER_VERTICAL);
		v1.setTextColor(Color.BLACK);
		v1.setLayoutParams(pa);
		v1.setTag(320);
	}

	static public void setSmartControl(RelativeLayout v) {

		int w = Screenw;
		int h = (int) (Screenh * 0.82 - Screenw * 9 / 16);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(w,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The top margin covers the top bar, the strip (6% + 5% = 11%) and the video, and the
		// bottom margin covers the 7% bottom bar. With 1080x1920 that gives 818 px and 134 px, and
		// the area wraps its content between them.
		pa.topMargin = (int) (Screenh * 0.11) + Screenw * 9 / 16;
		pa.bottomMargin = (int) (Screenh * 0.07);

		v.setTag(400);
		v.setLayoutParams(pa);
	}

	static public void setImageWebView(WebView v) {
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(pa);
		v.setTag(700);
		// A generated id gives the WebView an id that no other view in the hierarchy uses.
		v.setId(View.generateViewId());
	}
	/**
	 * BottomBar
	 * */
	static public void setBottomBar(RelativeLayout v) {
		int w = Screenw;
		int h = (int) (Screenh * 0.07);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(w, h);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pa.bottomMargin = 0;
		v.setTag(500);
		v.setLayoutParams(pa);
	}

	/**
	 * BottomBar item
	 * */
	static public void setBottomBar_x(View argv, int x) {
		TextView v = (TextView) argv;
		// Four equal slots side by side: with a 1080 px width each is 270 px and starts at x*270.
		int w = Screenw / 4;
		int h = (int) (Screenh * 0.07);

		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(w, h);
		pa.alignWithParent = true;
		pa.topMargin = 0;
		pa.leftMargin = x * w;

		v.setLayoutParams(pa);
		v.setGravity(Gravity.CENTER);
		v.setTextColor(Color.WHITE);
		v.setTextSize(11);

		// Indexes outside 0 to 3 keep their size and tag but get no label.
		switch (x) {
		case 0:
			v.setText(R.string.smartMenu_Server);
			break;
		case 1:
			v.setText(R.string.smartMenu_Alarm);
			break;
		case 2:
			v.setText(R.string.smartMenu_Site);
			break;
		case 3:
			v.setText(R.string.smartMenu_Control);
			break;
		}
		// Items get tags 500, 510, 520 and 530, which the click listener can use to tell them
		// apart.
		v.setTag(500 + x * 10);
		v.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
	}

	/*
	 * Menu
	 */
	public static void setMainAlertView(RelativeLayout v) {

		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				Screenw, RelativeLayout.LayoutParams.MATCH_PARENT);
		pa.alignWithParent = true;
		pa.topMargin = 0;
		pa.bottomMargin = 0;

		v.setLayoutParams(pa);
		v.setBackgroundResource(R.drawable.smartbgbase_80black_0s_3c);
	}

	public static void setMainAlertScrollControl(ScrollView v) {

		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				Screenw / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa.alignWithParent = true;
		pa.topMargin = (int) (Screenh * 0.06);
		pa.bottomMargin = 0;
		v.setLayoutParams(pa);
		v.setFillViewport(true);
		v.setVerticalScrollBarEnabled(false);
	}

	/**
	 * Styles one menu entry half the screen wide, tagged 600 + x. type 1 selects the larger text
	 * and the first background, and every other type selects the smaller style.
	 */
	public static void setMainAlertListControl(View argv, int x, int type) {
		int w = Screenw / 2;
		int h = (int) (Screenh * 0.07);
		TextView v = (TextView) argv;

		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(w, h);
		pa.alignWithParent = true;
		v.setLayoutParams(pa);
		v.setGravity(Gravity.CENTER_VERTICAL);
		v.setTextColor(Color.BLACK);
		v.setTag(600 + x);
		if (type == 1) {
			v.setTextSize(14);
			v.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
		} else {
			v.setTextSize(11);
			v.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		}

	}

	/**
	 * This overload sets up the vertical menu column, half the screen wide and a full screen tall.
	 */
	public static void setMainAlertListControl(LinearLayout v) {

		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				Screenw / 2, Screenh);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa.topMargin = 0;
		v.setLayoutParams(pa);
		v.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Get Bitmap
	 **/
	public static Drawable getImage(Context context, Contact contact2,
			int defaultw) {
		Bitmap pictrue;
		Drawable daw;
		// The picture is read from a per-user cache folder named by the contact id and sized to
		// the given width at 16:9. Any failure, including a null contact, returns the bundled
		// header icon instead.
		try {
			pictrue = ImageUtils.getBitmap(
					new File("/sdcard/screenshot/tempHead/"
							+ NpcCommon.mThreeNum
							+ "/"
							+ contact2.contactId + ".jpg"), defaultw, defaultw
							* 9 / 16);
		} catch (Exception e) {
			return ContextCompat.getDrawable(context, R.drawable.header_icon);
		}
		daw = new BitmapDrawable(context.getResources(), pictrue);
		return daw;
	}

}
