/*
 * Checks how bell choices for defence area items pass between DefenceAreaMusicActivity and
 * SettingBellRingActivity. A choice is opened with the extras type 1, group and item, and a tap in
 * the bell list saves it. The defence area screen then shows the saved name on that item's label
 * once it resumes or is built again. choose() opens and taps the bell list for any group and item
 * without going through the defence area screen.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppTestRunner.class)
public class DefenceAreaMusicActivityTest {

	@Test
	public void chosenBellShowsOnItsItem() {
		ActivityController<DefenceAreaMusicActivity> controller = Robolectric.buildActivity(DefenceAreaMusicActivity.class).setup();
		DefenceAreaMusicActivity activity = controller.get();
		// Labels are found by tag inside their item view: choose(1, 2, …) changes the label tagged
		// txt_1_2 in two3, and choose(8, 7, …) the one tagged txt_8_7 in nine8.
		TextView label = (TextView) activity.findViewById(R.id.two3).findViewWithTag("txt_1_2");
		assertEquals("alarm", label.getText().toString());

		// the bar opens its items
		activity.findViewById(R.id.change_defence_area2).performClick();
		// The bar opens by changing the content's height, which is polled until it reaches the
		// expanded dimension so the items are open before two3 is tapped.
		int open = activity.getResources().getDimensionPixelSize(R.dimen.defen_area_expand_view_height);
		Idle.until(() -> activity.findViewById(R.id.defence_area_content2).getLayoutParams().height >= open);

		activity.findViewById(R.id.two3).performClick();
		Intent choose = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingBellRingActivity.class.getName(), choose.getComponent().getClassName());
		// getIntExtra falls back to 0 when the extra is absent, so reading 1 shows the screen set
		// type itself.
		assertEquals(1, choose.getIntExtra("type", 0));
		SettingBellRingActivity bells = Robolectric.buildActivity(SettingBellRingActivity.class, choose).setup().get();
		ListView list = (ListView) ((android.view.ViewGroup) bells.findViewById(android.R.id.content)).getChildAt(0);
		// While the item still shows "alarm", position 0 is the checked bell; tapping position 1
		// saves "ring" and finishes the bell list.
		assertEquals(0, list.getCheckedItemPosition());
		shadowOf(list).performItemClick(1);
		assertTrue(bells.isFinishing());

		// A pause and resume stands for coming back from the bell list. Only two3's label changes;
		// two4 keeps "alarm".
		controller.pause().resume();
		assertEquals("ring", label.getText().toString());
		assertEquals("alarm", ((TextView) activity.findViewById(R.id.two4).findViewWithTag("txt_1_3")).getText().toString());
	}

	@Test
	public void bellOfTheMemoryCardShowsByItsName() throws Exception {
		// An empty bird.mp3 in the public ringtones directory is enough for the bell list to offer
		// it.
		File ringtones = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
		ringtones.mkdirs();
		new FileOutputStream(new File(ringtones, "bird.mp3")).close();
		// With the file present the list has three entries. Below, position 2 for group 8, item 7
		// picks bird.mp3, which then shows on nine8.
		assertEquals(3, choose(1, 2, 1).getCount()); // the app's "ring" for an item
		choose(8, 7, 2);

		// each item keeps the bell of the kind it chose
		DefenceAreaMusicActivity activity = Robolectric.buildActivity(DefenceAreaMusicActivity.class).setup().get();
		assertEquals("bird.mp3", ((TextView) activity.findViewById(R.id.nine8).findViewWithTag("txt_8_7")).getText().toString());
		assertEquals("ring", ((TextView) activity.findViewById(R.id.two3).findViewWithTag("txt_1_2")).getText().toString());
	}

	/** The bell list of a defence area item, with the bell at this position tapped. */
	static ListView choose(int group, int item, int position) {
		// The same extras the defence area screen sends: type 1, plus the group and item whose
		// bell is saved.
		Intent choose = new Intent().putExtra("type", 1).putExtra("group", group).putExtra("item", item);
		SettingBellRingActivity bells = Robolectric.buildActivity(SettingBellRingActivity.class, choose).setup().get();
		// The bell list is the first child of the content view, so no layout id is needed to reach
		// it.
		ListView list = (ListView) ((android.view.ViewGroup) bells.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(list).performItemClick(position);
		return list;
	}
}
