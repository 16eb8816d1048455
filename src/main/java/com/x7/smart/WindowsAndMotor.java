/*
 * Drives a window or motor device by building an open/close/stop control panel and a site-status
 * selector as Android views, and turning taps into payloads from x7SmartProtocol.Windows. Those
 * payloads are passed to PAF1001WS4Phone.sendCusData together with the contact's id and password.
 * The constructor seeds the inherited Statuses and Sites_Status lists with one entry each. The
 * view builders then read Sites_Status and click handlers rewrite it, so those lists must exist
 * before either panel is shown.
 */
package com.x7.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

/**
 * Windows Control Class
 * 
 */
public class WindowsAndMotor extends smartProducts {
	/**
	 * Keeps the ID, context and contact for later command calls and starts Sites_Status at "00",
	 * which parses to 0 in the site toggle.
	 */
	public WindowsAndMotor(String ID, String status, Context context,
			Contact contact) {
		this.ID = ID;
		this.context = context;
		this.contact = contact;
		// Type and SwitchNum are only assigned for a non-empty ID; Name is taken from
		// ProductInfo.getTypeByID either way.
		if (!"".equals(ID)) {
			Type = ProductInfo.getTypeByID(ID);
			SwitchNum = 1;
		}
		ll_ControlChildern = new LinearLayout(context);
		ll_ControlChildern.setOrientation(LinearLayout.HORIZONTAL);
		Statuses = new ArrayList<String>();
		Statuses.add(status);
		Sites_Status = new ArrayList<String>();
		Sites_Status.add("00");
		Name = ProductInfo.getTypeByID(ID);
	}

	public void updateStatus(String Status) {

	}

	@Override
	public void showControlChildern(RelativeLayout parent) {
		RelativeLayout temp = parent;
		final TextView tx_open, tx_close, tx_stop;
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		// The panel is sized from the screen: on a 1080x1920 screen ll_pa gives 810x960 and the
		// name sits 192px from the top.
		RelativeLayout.LayoutParams rl_pa = new RelativeLayout.LayoutParams(w,
				h);
		RelativeLayout.LayoutParams ll_pa = new RelativeLayout.LayoutParams(
				(int) (w * 0.75), (int) (h * 0.50));
		RelativeLayout.LayoutParams rl_Name = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams ll_par_IDS = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams ll_pa_Buttons = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl_Name.alignWithParent = true;
		rl_Name.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl_Name.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_Name.topMargin = ((int) (h * 0.10));
		ll_par_IDS.alignWithParent = true;
		ll_par_IDS.topMargin = (int) (h * 0.20);
		ll_pa_Buttons.setMargins(15, 15, 15, 15);
		ll_par_IDS.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll_pa.alignWithParent = true;
		ll_pa.bottomMargin = 0;
		ll_pa.topMargin = 0;
		// A fresh row replaces the one made in the constructor on every call, so each shown panel
		// owns its own buttons.
		ll_ControlChildern = new LinearLayout(context);
		ll_ControlChildern.setLayoutParams(ll_par_IDS);
		rl_Childern = new RelativeLayout(context);
		rl_Childern.setLayoutParams(ll_pa);
		rl_Childern
				.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
		rl_Childern.addView(ll_ControlChildern);
		// The tag combines a fixed prefix with the device ID, so the panel can be found again by
		// tag inside the parent.
		rl_Childern.setTag("ChildernControl_" + ID);
		TextView tx_Name = new TextView(context);
		tx_Name.setLayoutParams(rl_Name);
		tx_Name.setText(Name);
		tx_Name.setGravity(Gravity.CENTER);
		tx_Name.setTextSize(12);
		tx_Name.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
		ArrayList<TextView> Buttons = new ArrayList<TextView>();

		tx_close = new TextView(context);
		// When the digit at index 1 of the ID is 8, the second pair of open/close labels is used;
		// any other digit, or an unparsable ID (getID returns 0), gets the first pair.
		if (getID(ID, 1) == 0x08) {
			tx_close.setText(context.getString(R.string.smartmotor_close2));
		} else {
			tx_close.setText(context.getString(R.string.smartmotor_close1));
		}
		tx_close.setTag(10);
		tx_close.setTextColor(Color.BLACK);
		tx_close.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
		// Width and height are both 18% of the screen width, so the button is square, e.g. 194x194
		// on a 1080px-wide screen.
		tx_close.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_close.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_close.setGravity(Gravity.CENTER);

		tx_open = new TextView(context);
		if (getID(ID, 1) == 0x08) {
			tx_open.setText(context.getString(R.string.smartmotor_open2));
		} else {
			tx_open.setText(context.getString(R.string.smartmotor_open1));
		}
		tx_open.setTag(11);
		tx_open.setTextColor(Color.BLACK);
		tx_open.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
		tx_open.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_open.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_open.setGravity(Gravity.CENTER);
		tx_stop = new TextView(context);
		tx_stop.setText(context.getString(R.string.smartmotor_stop));
		tx_stop.setTag(11);
		tx_stop.setTextColor(Color.BLACK);
		tx_stop.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
		tx_stop.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_stop.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_stop.setGravity(Gravity.CENTER);
		tx_open.setLayoutParams(ll_pa_Buttons);
		tx_close.setLayoutParams(ll_pa_Buttons);
		tx_stop.setLayoutParams(ll_pa_Buttons);
		// Each of the three click handlers marks its own button dark with white text and resets
		// the other two to gray before sending its command for channel 1, so at most one button
		// looks selected.
		tx_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tx_open.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
				tx_open.setTextColor(Color.BLACK);
				tx_close.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
				tx_close.setTextColor(Color.WHITE);
				tx_stop.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
				tx_stop.setTextColor(Color.BLACK);
				closeI(1);
			}
		});
		tx_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tx_open.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
				tx_open.setTextColor(Color.WHITE);
				tx_close.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
				tx_close.setTextColor(Color.BLACK);
				tx_stop.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
				tx_stop.setTextColor(Color.BLACK);
				openI(1);
			}
		});
		tx_open.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A confirmed long press sends a run time of 0x41, which is 65 in decimal and
				// matches the number in the dialog title.
				AlertDialog alert = new AlertDialog.Builder(context)
		                .setTitle("是否设置面板时间为65秒")
		                .setPositiveButton(context.getString(R.string.yes), P)
		                .setNegativeButton(context.getString(R.string.no), null)
		                .create();
		        alert.show();
				// Returning true consumes the long press, so lifting the finger does not also
				// deliver the normal click.
				return true;
			}
			// P is a field of the anonymous listener, initialised when the listener is created, so
			// it already exists when onLongClick builds the dialog.
			DialogInterface.OnClickListener P = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog,int which) {			       
		        	SetRunTime(0x41);
		        }
		    };
		});
		
		tx_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tx_open.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
				tx_open.setTextColor(Color.BLACK);
				tx_close.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_360c);
				tx_close.setTextColor(Color.BLACK);
				tx_stop.setBackgroundResource(R.drawable.smartbgbase_80black_0s_360c);
				tx_stop.setTextColor(Color.WHITE);
				StopI(1);
			}
		});
		tx_stop.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A confirmed long press on stop sends the reverse-direction command instead of a
				// stop.
				AlertDialog alert = new AlertDialog.Builder(context)
		                .setTitle(context.getString(R.string.smartmotor_isChangeDirect))
		                .setPositiveButton(context.getString(R.string.yes), P)
		                .setNegativeButton(context.getString(R.string.no), null)
		                .create();
		        alert.show();
				// As with the open button, returning true keeps the ordinary click from also
				// sending a stop.
				return true;
			}
			DialogInterface.OnClickListener P = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog,int which) {			       
		        	ReDriect();
		        }
		    };
		});
		
		ll_ControlChildern.addView(tx_open);
		ll_ControlChildern.addView(tx_close);
		ll_ControlChildern.addView(tx_stop);
		rl_Childern.addView(tx_Name);
		
		// The finished panel is added to the parent; calling this twice adds a second panel with
		// the same tag.
		temp.addView(rl_Childern);
	}
	/**
	 * Reads the single character at index i and parses it as a decimal digit; a short or null ID
	 * or a non-digit character throws inside the try and leaves the result 0. Example: for "18…"
	 * with i = 1 it returns 8.
	 */
	public static int getID(String ID, int i) {
		int i1 = 0x00;
		try {
			i1 = Integer.parseInt(ID.charAt(i) + "");
		} catch (Exception e) {
		}
		return i1;
	}

	@Override
	public void showSiteChildrenLay(RelativeLayout parent, String selectedSite) {
		// Works as a toggle: if the selector from a previous call is still attached (found by its
		// tag), it is removed and nothing new is built.
		if (ll_SiteChildern != null) {
			if (parent.findViewWithTag(ll_SiteChildern.getTag()) != null) {
				parent.removeView(ll_SiteChildern);
				return;
			}
		}
		final String tempSitenum = selectedSite;
		// Called before the loop, which reads Sites_Status by index.
		getSiteProStatus(selectedSite);
		int i = (int) context.getResources().getDimension(
				R.dimen.main_smart_Pro_width);
		int ChildernHeigth = (int) context.getResources().getDimension(
				R.dimen.main_smart_Pro_height);
		RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		ll_par.leftMargin = 2;

		ll_SiteChildern = new LinearLayout(context);
		ll_SiteChildern.setLayoutParams(ll_par);
		ll_SiteChildern.setTag("Childern_Site_" + ID);
		ArrayList<TextView> Buttons = new ArrayList<TextView>();
		int swnum = SwitchNum;
		// One button is built per switch; with SwitchNum set to 1 by the constructor there is a
		// single button reading Sites_Status index 0.
		for (int i1 = 0; i1 < SwitchNum; i1++) {
			final int tempi = i1;
			final TextView tx_temp = new TextView(context);
			tx_temp.setTag(ID + "_SITE_SWITCH_" + tempi);
			tx_temp.setText(getSiteStringByStatus(Sites_Status.get(tempi)));
			tx_temp.setHeight((int) context.getResources().getDimension(
					R.dimen.main_smart_Pro_height));
			tx_temp.setWidth((int) context.getResources().getDimension(
					R.dimen.main_smart_Control_width));
			tx_temp.setGravity(Gravity.CENTER);
			// The background reads the mirrored index swnum - tempi - 1, while the text reads
			// tempi; with one switch both are index 0.
			changeSiteBk(tx_temp,
					ConvertSiteStatusToNomal(Sites_Status.get(swnum - tempi - 1)));
			tx_temp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cycles the stored value 0 → 101 → 99 → 0; any other number also goes to 101.
					// Through ConvertSiteStatusToNomal these give backgrounds "00", "10" and "11".
					// A non-numeric entry makes parseInt throw here.
					int value = Integer.parseInt(Sites_Status.get(0));
					if (value == 99) {
						Sites_Status.set(0, "0");
					} else if (value == 101) {
						Sites_Status.set(0, "99");
					} else {
						Sites_Status.set(0, "101");
					}
					changeSiteBk(tx_temp,ConvertSiteStatusToNomal(Sites_Status.get(0)));

				}
			});
			Buttons.add(tx_temp);
		}

		// Buttons are added in reverse creation order, each followed by a 2px olive separator,
		// then the OK button closes the row.
		for (int j = Buttons.size() - 1; j >= 0; j--) {
			ll_SiteChildern.addView(Buttons.get(j));
			TextView tx_line = new TextView(context);
			tx_line.setBackgroundColor(Color.argb(180, 128, 128, 0));
			tx_line.setWidth(2);
			tx_line.setHeight((int) context.getResources().getDimension(
					R.dimen.main_smart_Pro_height));
			ll_SiteChildern.addView(tx_line);

		}
		TextView tx_OK = new TextView(context);
		tx_OK.setText(R.string.okay);
		tx_OK.setGravity(Gravity.CENTER);
		tx_OK.setBackgroundResource(R.drawable.smarttextbggroup_ffwhite_0c);
		tx_OK.setTextColor(Color.BLACK);
		tx_OK.setWidth((int) context.getResources().getDimension(
				R.dimen.main_smart_Control_width));
		tx_OK.setHeight(ChildernHeigth);
		tx_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming reports "-1" for the selected site to updsSiteStatus.
				updsSiteStatus(tempSitenum, "-1");
			}
		});
		ll_SiteChildern.addView(tx_OK);

		parent.addView(ll_SiteChildern);

		int[] location = new int[2];
		ll_SiteMain.getLocationOnScreen(location);
		// The selector is placed at ll_SiteMain's left/top inside its parent, so ll_SiteMain must
		// already be laid out and non-null.
		int x = ll_SiteMain.getLeft();
		int y = ll_SiteMain.getTop();
		ll_SiteChildern.setX(x);
		ll_SiteChildern.setY(y);
	}

	@Override
	public void showSiteChildrenLay(LinearLayout parent, String selectedSite) {
		// The superclass runs first, so anything it adds to the parent comes before the row and
		// the OK button appended here.
		super.showSiteChildrenLay(parent, selectedSite);
		final String tempSitenum = selectedSite;
		getSiteProStatus(selectedSite);
		int w = (int) (PafEntity.ViewCon.getScreenWidth(context) * 1);
		int h = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.60);
		LinearLayout ll_center = new LinearLayout(context);
		// The row is 60% of the screen width by 10% of 60% of the screen height, e.g. 648x115 on
		// 1080x1920.
		LinearLayout.LayoutParams pa_center = new LinearLayout.LayoutParams((int) (w * 0.60),
				(int) (h * 0.10));
		ll_center.setLayoutParams(pa_center);
		ll_center.setOrientation(LinearLayout.HORIZONTAL);
		ll_center.setGravity(Gravity.CENTER_VERTICAL);

		ArrayList<TextView> Buttons = new ArrayList<TextView>();
		int swnum = SwitchNum;
		for (int i = 0; i < SwitchNum; i++) {
			final int tempi = i;
			final TextView tx_temp = new TextView(context);
			tx_temp.setTag(ID + "_SITE_SWITCH_" + tempi);
			tx_temp.setText(getSiteStringByStatus(Sites_Status.get(tempi)));
			tx_temp.setHeight((int) (h * 0.10));
			tx_temp.setWidth((int) (w * 0.15));
			tx_temp.setGravity(Gravity.CENTER);
			tx_temp.setTextColor(Color.BLACK);
			tx_temp.setTextSize(11);
			changeSiteBk(tx_temp,
					ConvertSiteStatusToNomal(Sites_Status.get(swnum - tempi - 1)));
			tx_temp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int value = Integer.parseInt(Sites_Status.get(0));
					if (value == 99) {
						Sites_Status.set(0, "0");
					} else if (value == 101) {
						Sites_Status.set(0, "99");
					} else {
						Sites_Status.set(0, "101");
					}
					changeSiteBk(tx_temp, ConvertSiteStatusToNomal(Sites_Status.get(0)));

				}
			});
			Buttons.add(tx_temp);
		}

		// Buttons go into the row in reverse creation order; this variant draws no separators.
		for (int j = Buttons.size() - 1; j >= 0; j--) {
			ll_center.addView(Buttons.get(j));
		}
		TextView tx_OK = new TextView(context);
		tx_OK.setText(R.string.okay);
		tx_OK.setGravity(Gravity.CENTER);
		tx_OK.setBackgroundResource(R.drawable.smarttextbggroup_80b_360c);
		tx_OK.setTextColor(Color.WHITE);
		tx_OK.setTextSize(11);
		// The OK button is a square with the row's height, 115px on a 1920px-high screen.
		tx_OK.setWidth((int) (h * 0.10));
		tx_OK.setHeight((int) (h * 0.10));
		tx_OK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updsSiteStatus(tempSitenum, "-1");
			}
		});

		// The row and the OK button are appended as two separate children of the parent.
		parent.addView(ll_center);
		parent.addView(tx_OK);
	}
	/**
	 * Maps a stored site value to a two-character background code: -1 → "00", 0 → "11", 99 → "10",
	 * and every other number (including 101) → "00". A non-integer string makes parseInt throw
	 * NumberFormatException.
	 */
	public static String ConvertSiteStatusToNomal(String Status) {

		int SiteStatus = Integer.parseInt(Status);
		String Value = "";
		switch (SiteStatus) {
		case -1:
			Value += "00";
			break;
		case 0:
			Value += "11";
			break;
		case 99:
			Value += "10";
			break;
		default:
			Value += "00";
			break;
		}
		return Value;
	}

	/**
	 * Each command method makes its own PAF1001WS4Phone and hands it the contact credentials plus
	 * the payload x7SmartProtocol.Windows builds for this ID and channel I.
	 */
	public void openI(int I) {
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Windows.getOpenI(ID, I));
	}

	public void closeI(int I) {
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Windows.getCloseI(ID, I));
	}

	public void StopI(int I) {
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Windows.getStopI(ID, I));
	}

	/**
	 * Unlike the channel commands, this reverse-direction payload is built from the ID alone.
	 */
	public void ReDriect() {
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Windows.getReDriect(ID));
	}
	/**
	 * Time is passed unchanged into the getTral payload; the panel only calls this with 0x41.
	 */
	public void SetRunTime(int Time) {
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.Windows.getTral(ID, Time));
	}
}
