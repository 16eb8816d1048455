/*
 * Checks that a MusicPlayer for device "b10000001" on host "30001" puts exactly one RelativeLayout
 * into the area given to showControlChildern.
 */
package com.x7.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.prilevio.AppTestRunner;
import com.prilevio.SmartFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MusicPlayerTest {
	@Test
	public void musicPlayerShowsItsPanelInTheControlArea() {
		Contact host = SmartFixture.host("30001", "123");
		Activity activity = Robolectric.setupActivity(Activity.class);
		// A ProductInfo for the host and activity is created first, as in SmartProductsTest.
		new ProductInfo(host, activity);
		RelativeLayout area = new RelativeLayout(activity);
		new MusicPlayer("b10000001", "0", activity, host).showControlChildern(area);
		assertEquals(1, area.getChildCount());
		assertTrue(area.getChildAt(0) instanceof RelativeLayout);
	}
}
