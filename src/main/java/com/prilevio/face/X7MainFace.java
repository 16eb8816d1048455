/*
 * Builds and drives a phone home screen held in one RelativeLayout: a top bar, a 16:9 video area,
 * a one-line message strip, a content area and a four-item bottom bar. The sizes, positions and
 * tags all come from X7MainFaceFrame, so the constructor runs X7MainFaceFrame.init before anything
 * else. getMainView must run before any other public method, because they all use the views it
 * creates. Every clickable child forwards to the single OnMainFaceClickListener. The caller tells
 * the views apart by the tags the frame class sets.
 */
package com.prilevio.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.prilevio.R;
import com.x7.data.PafEntity;
import com.x7.functions.Smartfunction;

/**
 * Holds references to the sections built by getMainView so that later calls can hide, resize or
 * refill them.
 */
public class X7MainFace implements View.OnClickListener {
	RelativeLayout rl_top;
	public RelativeLayout rl_vedio;
	public RelativeLayout rl_smartMain;
	public RelativeLayout rl_smartControl;
	RelativeLayout ll_Bottom;
	RelativeLayout rl_weater;
	TextView tx_Message1;
	TextView tx_Message2;
	OnMainFaceClickListener OnMaincallback;
	Context context;
	/**
	 * Index of the open content item, or -1 when none is open; ChangeSmartControlToIndex toggles
	 * it.
	 */
	public int isShowingMenu = -1;
	MainAlertMenu menu;
	/**
	 * Guards turnVedioView, so that repeated requests for the same mode do nothing.
	 */
	Boolean isFullScreen = false;

	/**
	 * init caches the screen size that every X7MainFaceFrame setter reads, so it has to run before
	 * getMainView.
	 */
	public X7MainFace(Context context, OnMainFaceClickListener callback) {
		this.context = context;
		X7MainFaceFrame.init(context);
		this.OnMaincallback = callback;
	}

	/**
	 * Creates a fresh root on every call and replaces all section fields, so views taken from an
	 * earlier call stop receiving updates.
	 */
	public RelativeLayout getMainView() {
		rl_smartMain = new RelativeLayout(context);
		X7MainFaceFrame.setMainView(rl_smartMain);

		addTopBar();
		// The video view is inserted at child index 1, just after the top bar. That needs the top
		// bar to have been added first, because the index cannot be past the current child count.
		addVedioView(1);
		AddWeaterMessageView();
		addSmartControl();
		addBottomBar();

		return rl_smartMain;
	}


	/**
	 * Clears the content area and toggles the index. Starting from -1, calling with 2 gives 2;
	 * calling with 2 again gives -1; calling with 3 then gives 3.
	 */
	public void ChangeSmartControlToIndex(int Index) {
		rl_smartControl.removeAllViews();
		if (isShowingMenu == Index)
			isShowingMenu = -1;
		else
			isShowingMenu = Index;

	}

	public void ChangeViewToContact(Contact contact) {
		ChangeTopBarText(contact);
		changeVedioView(contact);
	}

	public void ReShowMenu(Context context, Contact contact) {
		// Always swaps in a new menu for the given contact, closing any menu that is still open.
		if (menu != null && menu.isShowing) {
			menu.dissmiss();
		}
		menu = new MainAlertMenu(context, contact);
		menu.show(rl_smartMain);
	}

	/**
	 * Acts as a toggle: an open menu is only closed, and a new one is built only when none is
	 * showing.
	 */
	public void ShowMenu(Context context, Contact contact) {
		if (menu != null && menu.isShowing) {
			menu.dissmiss();
		} else {
			menu = new MainAlertMenu(context, contact);
			menu.show(rl_smartMain);
		}
	}


	/**
	 * i == 0 restores the normal layout, and any other value switches to full screen.
	 */
	public void turnVedioView(int i) {
		if (i == 0) {
			if (isFullScreen) {
				rl_smartControl.setVisibility(View.VISIBLE);
				ll_Bottom.setVisibility(View.VISIBLE);
				rl_weater.setVisibility(View.VISIBLE);
				rl_top.setVisibility(View.VISIBLE);
				// Reapplies the normal video layout (full width, width*9/16 tall, below the top
				// bar), which replaces the full-screen parameters set below.
				X7MainFaceFrame.setVedioView(rl_vedio);
				Smartfunction.setHalfVedio();
				isFullScreen = false;
			}

		} else {
			if (!isFullScreen) {
				// In full screen the video height is set to the screen width, and its width
				// matches the parent.
				int h = PafEntity.ViewCon.getScreenWidth(context);
				PafEntity.ViewCon.getScreenHeight(context);
				RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, h);
				par.leftMargin = 0;
				par.rightMargin = 0;

				rl_top.setVisibility(View.GONE);
				rl_smartControl.setVisibility(View.GONE);
				ll_Bottom.setVisibility(View.GONE);
				rl_weater.setVisibility(View.GONE);
				rl_vedio.setLayoutParams(par);

				Smartfunction.setFullVedio();
				isFullScreen = true;
			}
		}
	}

	/**
	 * Msg1 is expected to be a Drawable or null; a null Msg1 falls back to the launcher icon.
	 */
	public void ChangeMessageInfo(Object Msg1, Object Msg2, String GOURL) {
		tx_Message1.setVisibility(View.VISIBLE);
		tx_Message2.setVisibility(View.VISIBLE);
		// Any exception here, such as a null Msg2 or a Msg1 that is not a Drawable, is swallowed.
		// The strip stays visible with whatever it showed before.
		try {
			tx_Message2.setText(Msg2.toString());
			if (Msg1 == null)
				tx_Message1.setBackgroundResource(R.drawable.ic_launcher);
			else
				tx_Message1.setBackground((Drawable) Msg1);
		} catch (Exception e) {
		}
	}

	private void addTopBar() {
		rl_top = new RelativeLayout(context);
		TextView imb_back = new TextView(context);
		TextView imb_min = new TextView(context);
		TextView imb_music = new TextView(context);
		TextView tx_Title = new TextView(context);
		X7MainFaceFrame.setTopbar(rl_top);
		X7MainFaceFrame.setTopbar_1(imb_back);
		X7MainFaceFrame.setTopbar_2(tx_Title);
		X7MainFaceFrame.setTopbar_3(imb_min);
		X7MainFaceFrame.setTopbar_4(imb_music);

		// The title text gets no listener, so only the three buttons report clicks.
		imb_back.setOnClickListener(this);
		imb_min.setOnClickListener(this);
		imb_music.setOnClickListener(this);

		rl_top.addView(imb_back);
		rl_top.addView(imb_min);
		rl_top.addView(tx_Title);
		rl_top.addView(imb_music);
		rl_smartMain.addView(rl_top);
	}

	/**
	 * Finds the title through tag 120, which setTopbar_2 assigns.
	 */
	private void ChangeTopBarText(Contact con) {
		if (con == null) {
			((TextView) rl_top.findViewWithTag(120))
					.setText(R.string.main_smart);
		} else {
			((TextView) rl_top.findViewWithTag(120)).setText(con.contactName
					+ " ID:" + con.contactId);
		}
	}

	private void AddWeaterMessageView() {
		rl_weater = new RelativeLayout(context);
		tx_Message1 = new TextView(context);
		tx_Message2 = new TextView(context);
		X7MainFaceFrame.setWeaterMessageView(rl_weater);
		X7MainFaceFrame.setWeaterMessageView_1(tx_Message1);
		X7MainFaceFrame.setWeaterMessageView_2(tx_Message2);
		// Only the message text is clickable; the icon next to it is not.
		tx_Message2.setOnClickListener(this);

		rl_weater.addView(tx_Message1);
		rl_weater.addView(tx_Message2);
		rl_smartMain.addView(rl_weater);
	}

	private void addSmartControl() {
		rl_smartControl = new RelativeLayout(context);
		X7MainFaceFrame.setSmartControl(rl_smartControl);
		rl_smartMain.addView(rl_smartControl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void addWebView() {
		final WebView wv_Store = new WebView(context);
		X7MainFaceFrame.setImageWebView(wv_Store);
		wv_Store.getSettings().setUseWideViewPort(true);
		wv_Store.getSettings().setJavaScriptEnabled(true);
		wv_Store.getSettings().setDomStorageEnabled(true);
		wv_Store.getSettings().setLoadWithOverviewMode(true);

		wv_Store.loadUrl("http://203.0.113.10:8008/X7APPPUSH/APPMain.aspx");
		// http and https links load inside this same view; any other scheme returns false and is
		// left to the WebView's default handling.
		wv_Store.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					return true;
				}
				return false;
			}

			// On a load error, the page body is replaced with the about_404 string by loading a
			// javascript: URL.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				String data = context.getString(R.string.about_404);
				view.loadUrl("javascript:document.body.innerHTML=\"" + data
						+ "\"");
			}

		});

		rl_smartControl.addView(wv_Store);
	}

	private void addBottomBar() {
		ll_Bottom = new RelativeLayout(context);
		TextView tx_1 = new TextView(context);
		TextView tx_2 = new TextView(context);
		TextView tx_3 = new TextView(context);
		TextView tx_4 = new TextView(context);
		X7MainFaceFrame.setBottomBar(ll_Bottom);
		X7MainFaceFrame.setBottomBar_x(tx_1, 0);
		X7MainFaceFrame.setBottomBar_x(tx_2, 1);
		X7MainFaceFrame.setBottomBar_x(tx_3, 2);
		X7MainFaceFrame.setBottomBar_x(tx_4, 3);

		tx_1.setOnClickListener(this);
		tx_2.setOnClickListener(this);
		tx_3.setOnClickListener(this);
		tx_4.setOnClickListener(this);

		ll_Bottom.addView(tx_1);
		// The added order differs from the index order, but each item is placed by its own
		// leftMargin, so the order only affects child index and drawing order.
		ll_Bottom.addView(tx_3);
		ll_Bottom.addView(tx_2);
		ll_Bottom.addView(tx_4);

		rl_smartMain.addView(ll_Bottom);
	}

	private void addVedioView(int index) {
		rl_vedio = new RelativeLayout(context);
		RelativeLayout rl_play = new RelativeLayout(context);
		ImageView img_vedio = new ImageView(context);
		TextView img_play = new TextView(context);

		X7MainFaceFrame.setVedioView(rl_vedio);
		X7MainFaceFrame.setVedioView_1(rl_play);
		X7MainFaceFrame.setVedioView_11(img_vedio);
		X7MainFaceFrame.setVedioView_12(img_play);

		rl_play.addView(img_vedio);
		rl_play.addView(img_play);
		rl_vedio.addView(rl_play);
		rl_vedio.setClickable(true);

		// Only the play button registers a click; the container is made clickable so that touches
		// on it are consumed.
		rl_smartMain.addView(rl_vedio, index);
		img_play.setOnClickListener(this);
	}

	/**
	 * With a null contact the play button (tag 212) is hidden. getImage then fails on the null
	 * contact and returns the default header icon for the image (tag 211).
	 */
	public void changeVedioView(Contact con) {
		if (con == null) {
			rl_vedio.findViewWithTag(212).setVisibility(View.GONE);
		} else {
			rl_vedio.findViewWithTag(212).setVisibility(View.VISIBLE);
		}
		rl_vedio.findViewWithTag(211).setBackground(
				X7MainFaceFrame.getImage(context, con,
						PafEntity.ViewCon.getScreenWidth(context)));
	}

	public interface OnMainFaceClickListener {
		void onButtonClick(View v);
	}

	/**
	 * Every registered view ends up here unchanged. With no listener given to the constructor, a
	 * click would throw.
	 */
	@Override
	public void onClick(View v) {
		OnMaincallback.onButtonClick(v);
	}


}
