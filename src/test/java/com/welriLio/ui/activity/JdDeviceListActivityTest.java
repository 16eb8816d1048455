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
import com.prilevio.AppTestRunner;
import com.prilevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.JdPlayNative;
import standin.Speaker;

@RunWith(AppTestRunner.class)
public class JdDeviceListActivityTest {

    @Test
    public void listsTheSpeakersAndSelectsTheOneTapped() {
        Application app = RuntimeEnvironment.getApplication();
        SpeakerTestKit.wifi(app, true);
        JdPlayNative.removeSpeakers();
        JdPlayNative.addSpeaker(new Speaker("speaker-lounge", "Lounge"));
        Speaker porch = new Speaker("speaker-porch", "Porch");
        JdPlayNative.addSpeaker(porch);
        porch.setOnline(false);

        JdDeviceListActivity activity = Robolectric.buildActivity(JdDeviceListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.jd_device_list);
        waitFor(() -> list.getCount() == 2 && list.getItemAtPosition(1).equals("Porch (offline)"));
        assertEquals("Lounge", list.getItemAtPosition(0));
        assertEquals(View.GONE, activity.<TextView>findViewById(R.id.jd_device_empty).getVisibility());

        list.performItemClick(null, 0, 0);
        assertEquals("speaker-lounge", JdDeviceManager.getInstance(app).getCurrentDeviceID());
        assertTrue(list.isItemChecked(0));
    }
}
