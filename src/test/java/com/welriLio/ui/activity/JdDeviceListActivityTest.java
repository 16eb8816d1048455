/*
 * Checks JdDeviceListActivity against speakers added to JdPlayNative. Two speakers, one offline,
 * are listed, and tapping one makes it the current device. Closing and reopening the screen leaves
 * the count of listeners JdPlay holds unchanged. Wi-Fi is switched on through SpeakerTestKit
 * before the screen opens.
 */
package com.welriLio.ui.activity;

import static com.garrafen.support.jdplay.SpeakerTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrafen.support.jdplay.SpeakerTestKit;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.JdPlay;
import com.prilevio.AppTestRunner;
import com.prilevio.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.JdPlayNative;
import standin.Speaker;

@RunWith(AppTestRunner.class)
public class JdDeviceListActivityTest {

    @Test
    public void listsTheSpeakersAndSelectsTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpeakerTestKit.wifi(app, true);
        // Clears speakers from earlier tests so the list holds exactly two.
        JdPlayNative.removeSpeakers();
        JdPlayNative.addSpeaker(new Speaker("speaker-lounge", "Lounge"));
        Speaker porch = new Speaker("speaker-porch", "Porch");
        JdPlayNative.addSpeaker(porch);
        // Porch is set offline after being added, and the list labels it "Porch (offline)".
        // waitFor holds until both the count and that label are there.
        porch.setOnline(false);

        ActivityController<JdDeviceListActivity> screen = Robolectric.buildActivity(JdDeviceListActivity.class).setup();
        JdDeviceListActivity activity = screen.get();
        ListView list = activity.findViewById(R.id.jd_device_list);
        waitFor(() -> list.getCount() == 2 && list.getItemAtPosition(1).equals("Porch (offline)"));
        assertEquals("Lounge", list.getItemAtPosition(0));
        assertEquals(View.GONE, activity.<TextView>findViewById(R.id.jd_device_empty).getVisibility());

        // performItemClick with a null view and id 0 still calls the item click listener for
        // position 0.
        list.performItemClick(null, 0, 0);
        assertEquals("speaker-lounge", JdDeviceManager.getInstance(app).getCurrentDeviceID());
        assertTrue(list.isItemChecked(0));

        // closed and opened again: the speaker layer holds on to the open screen only
        int listeners = deviceListeners().size();
        screen.pause().stop().destroy();
        Robolectric.buildActivity(JdDeviceListActivity.class).setup();
        assertEquals(listeners, deviceListeners().size());
    }

    static List<?> deviceListeners() throws Exception {
        // Reads JdPlay's private mDeviceListener list by reflection.
        Field f = JdPlay.class.getDeclaredField("mDeviceListener");
        f.setAccessible(true);
        return (List<?>) f.get(JdPlay.getInstance());
    }
}
