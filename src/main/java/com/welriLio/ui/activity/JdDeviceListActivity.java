/*
 * Keeps a list of JdDeviceInfo that is replaced on each presenter report, and rebuilds the
 * adapter's text rows from it. The presenter holds the selected uuid, which showDevices reads to
 * check the matching row. The list is only touched on the main thread, because reports are posted
 * through the ListView.
 */
package com.welriLio.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrafen.support.jdplay.api.IJdPlayDeviceListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.sdk.JdDeviceListContract;
import com.garrafen.support.jdplay.sdk.JdDeviceListPresenter;
import com.garrafen.support.jdplay.sdk.JdPlayManager;
import com.prilevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The speaker screen, opened by the main screen's music button: it starts the speaker layer once
 * per process, lists the speakers that JdDeviceListPresenter reports and selects the one tapped.
 */
public class JdDeviceListActivity extends Activity implements JdDeviceListContract.View {
    /**
     * Static, so the flag outlives this screen and a recreated screen does not initialise again.
     */
    private static boolean sJdPlayStarted;
    private JdDeviceListContract.Presenter mPresenter;
    /**
     * Kept in the same order as the adapter rows, so a row position indexes the device it shows.
     */
    private final List<JdDeviceInfo> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.jd_device_list_title);
        setContentView(R.layout.activity_jd_device_list);
        mEmptyView = (TextView) findViewById(R.id.jd_device_empty);
        mListView = (ListView) findViewById(R.id.jd_device_list);
        // Single-choice rows over an empty, growing list; the check mark lives in the ListView and
        // is set by showDevices.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection goes through the presenter, then all rows are redrawn so the check
                // follows the presenter's selected uuid.
                mPresenter.selectDevice(mDevices.get(position).getUuid());
                showDevices();
            }
        });

        if (!sJdPlayStarted) {
            sJdPlayStarted = true;
            JdPlayManager.getInstance().initialize(getApplicationContext());
        }
        // Created last, after the layer is started and the views exist, because the presenter may
        // report devices from its constructor and that report posts to mListView.
        mPresenter = new JdDeviceListPresenter(this, this);
    }

    /** The presenter leaves the speaker layer's listeners with the screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JdPlay.getInstance().removeDeviceListener((IJdPlayDeviceListener) mPresenter);
    }

    /**
     * Called on the speaker layer's thread, or from the presenter's constructor: shown later, on
     * the main thread.
     */
    @Override
    public void onJdDeviceInfoChange(final List<JdDeviceInfo> list) {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // Copies the reported entries into mDevices, the one list that row positions refer
                // to.
                mDevices.clear();
                mDevices.addAll(list);
                showDevices();
            }
        });
    }

    private void showDevices() {
        // Rebuilds from scratch each time: clear, then one row per device, checking only the index
        // whose uuid equals the selected one. With no selection, equals(null) is false, so no row
        // is checked.
        mAdapter.clear();
        String selected = mPresenter.getSelectedDeviceUuid();
        for (int i = 0; i < mDevices.size(); i++) {
            JdDeviceInfo info = mDevices.get(i);
            String name = info.getName();
            // Status 1 shows the bare name; any other value shows the offline string with the name
            // filled in.
            mAdapter.add(info.getOnlineStatus() == 1 ? name : getString(R.string.jd_device_offline, name));
            mListView.setItemChecked(i, info.getUuid().equals(selected));
        }
        // The empty text appears only when there are no devices.
        mEmptyView.setVisibility(mDevices.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
