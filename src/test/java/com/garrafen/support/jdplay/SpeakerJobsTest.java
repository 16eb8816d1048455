/*
 * Exercises device details, modes, playback, the play list, search, browsing, alarms, Bluetooth,
 * LED, power, binders, smart accounts, firmware, phone music, sound-wave Wi-Fi setup, network
 * changes and failure codes, each through its presenter or manager. The @Before method starts each
 * test with one speaker registered in JdPlayNative, initialised and selected, and it waits until
 * that speaker is online. Presenters report to proxy views and callbacks made by
 * SpeakerTestKit.Calls. The test takes each report by name and waits for it on the main looper,
 * because reports can land after the call that caused them. JdPlayManager, JdPlay,
 * JdPlayControlPresenter, JdDeviceManager and DeviceUpdateManager are reached through getInstance,
 * so registered views and callbacks stay on them between calls.
 */
package com.garrafen.support.jdplay;

import static com.garrafen.support.jdplay.SpeakerTestKit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;

import com.garrafen.support.jdplay.SpeakerTestKit.Calls;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.MusicSource;
import com.garrafen.support.jdplay.api.data.resource.RequestParam;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.entity.BinderInfo;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdPlayRequestManager;
import com.garrafen.support.jdplay.request.JdplayStringCallback;
import com.garrafen.support.jdplay.sdk.*;
import com.garrafen.support.jdplay.sdk.manager.DeviceUpdateManager;
import com.garrafen.support.jdplay.sdk.manager.PhoneLocalMusicManager;
import com.prilevio.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import standin.JdPlayNative;
import standin.Speaker;

/** Each job of the speaker layer against the stand-in speaker, through the layer's presenters. */
@RunWith(AppTestRunner.class)
public class SpeakerJobsTest {
    /**
     * The counter is static and only ever incremented, so each test in the run names its speaker
     * with a fresh uuid: speaker-1, speaker-2 and so on.
     */
    private static int sCount;
    private Application app;
    private Speaker speaker;
    /**
     * JUnit builds a new instance of the class for each test, so this recorder starts empty in
     * every test.
     */
    private final Calls calls = new Calls();

    @Before
    public void startLayerWithOneSpeaker() {
        app = RuntimeEnvironment.getApplication();
        // Wi-Fi is brought up before the layer is initialised, and the speaker list is emptied so
        // that this test's speaker is the only one registered.
        SpeakerTestKit.wifi(app, true);
        JdPlayNative.removeSpeakers();
        speaker = new Speaker("speaker-" + (++sCount), "Kitchen");
        JdPlayNative.addSpeaker(speaker);
        // The layer is initialised and the control presenter singleton is created before the
        // speaker is selected, and the wait keeps the test from starting before the selection is
        // online.
        JdPlayManager.getInstance().initialize(app);
        JdPlayControlPresenter.getInstance(app);
        JdPlay.getInstance().selectDevice(speaker.uuid);
        waitFor(() -> JdPlay.getInstance().isOnlineSelectDevice());
    }

    @Test
    public void detailsAndRename() {
        new JdDeviceDetailsPresenter(app, calls.as(JdDeviceDetailsContract.View.class)).getJdDeviceInfo();
        // take strips the method name from the recorded call, so index 0 is the first argument of
        // the report, here the device info.
        JdDeviceInfo info = (JdDeviceInfo) calls.take("onGetJdDeviceInfoSuccess")[0];
        assertEquals("Kitchen", info.getName());
        // "speaker/Linux/2.1": the version splits on a literal dot
        assertEquals(2, info.getSoftwareInfo().verCode);
        assertEquals(1, info.getSoftwareInfo().phoneMinVersion);

        // The rename is acknowledged before the selected device is checked, and the device's name
        // may change only later, so the test polls for it instead of asserting at once.
        new JdDeviceDetailsPresenter(app, calls.as(JdDeviceDetailsContract.View.class)).setDeviceName("Hall");
        calls.take("onSetDeviceNameSuccess");
        waitFor(() -> "Hall".equals(JdDeviceManager.getInstance(app).getSelectedDevice().getName()));
    }

    @Test
    public void deviceModes() {
        JdDeviceModePresenter presenter = new JdDeviceModePresenter(app, calls.as(JdDeviceModeContract.View.class));
        presenter.getDeviceModeDatas();
        // Argument 0 is the list of modes and argument 1 is the current mode.
        Object[] modes = calls.take("onDeviceModeDatasSuccess");
        assertEquals(3, ((List<?>) modes[0]).size());
        assertEquals("switchmode_online", modes[1]);

        presenter.switchMode("switchmode_bt");
        calls.take("onSwitchModeSuccess");
        // The control presenter's current mode may be updated only after the switch is
        // acknowledged, hence the wait.
        waitFor(() -> "switchmode_bt".equals(JdPlayControlPresenter.getInstance(app).getCurrentDeviceMode()));
    }

    @Test
    public void playbackControl() {
        JdPlayControlPresenter control = JdPlayControlPresenter.getInstance(app);
        control.addJdPlayControlContractView(calls.as(JdPlayControlContract.View.class));
        // Only s1 is added to the speaker, with duration 200, which is the duration the first play
        // is expected to report.
        speaker.addSong("Pop", "s1", "Rain", "Ann", 200);
        control.play(Arrays.asList(song("s1", "Rain"), song("s2", "Sun")), 0);
        // await reads every call recorded so far and removes none, so the order of these three
        // reports does not matter.
        calls.await("setSongName", "Rain");
        calls.await("setPlayOrPause", true);
        calls.await("setDuration", 200);

        control.togglePlay();
        calls.await("setPlayOrPause", false);
        control.next();
        calls.await("setSongName", "Sun");
        control.setVolume(30);
        calls.await("setVolume", 30);
        control.changePlayMode();
        calls.await("setPlayMode", "REPEAT_ALL");
        // Clearing the record keeps the awaits below from matching the Rain and 200 reports left
        // over from the first play.
        calls.clear();
        control.playPlaylistWithPos(0);
        calls.await("setSongName", "Rain");
        calls.await("setDuration", 200);
        control.seekTo(50);
        // The song is 200 long, so seekTo(50) is expected to report position 100, half its
        // duration.
        calls.await("setPosition", 100);
        control.removeJdPlayControlContractView(calls.as(JdPlayControlContract.View.class));
    }

    @Test
    public void playList() {
        JdPlayControlPresenter control = JdPlayControlPresenter.getInstance(app);
        // A separate recorder for the control view keeps its setSongName and setPlaylist reports
        // apart from the callbacks' onSuccess calls, which are taken from calls.
        Calls view = new Calls();
        JdPlayControlContract.View v = view.as(JdPlayControlContract.View.class);
        control.addJdPlayControlContractView(v);
        control.getPlayList(calls.as(JdPlayControlContract.JdCallBack.class));
        calls.take("onSuccess");
        // Nothing has been played yet, so the view is expected to show the placeholder song name.
        view.await("setSongName", "未知");

        // Play starts at index 1, so Sun plays while the list holds Rain and Sun.
        control.play(Arrays.asList(song("s1", "Rain"), song("s2", "Sun")), 1);
        view.await("setSongName", "Sun");
        // names gives every play list shown so far, so contains passes as soon as any one of them
        // matches.
        waitFor(() -> names(view).contains("Rain,Sun"));
        // Wind is expected to follow Sun, which is both the playing song and the last song in the
        // list.
        control.addNextPlay(song("s3", "Wind"), calls.as(JdPlayControlContract.JdCallBack.class));
        calls.take("onSuccess");
        waitFor(() -> names(view).contains("Rain,Sun,Wind"));
        // Position 0 holds Rain, so deleting it is expected to leave Sun,Wind.
        control.deletePlayListByPos(0, calls.as(JdPlayControlContract.JdCallBack.class));
        calls.take("onSuccess");
        waitFor(() -> names(view).contains("Sun,Wind"));
        control.clearPlayList(calls.as(JdPlayControlContract.JdCallBack.class));
        calls.take("onSuccess");
        // Reading the list after it has been cleared must still succeed.
        control.getPlayList(calls.as(JdPlayControlContract.JdCallBack.class));
        calls.take("onSuccess");
        control.removeJdPlayControlContractView(v);
    }

    @Test
    public void searchMusic() {
        speaker.addSong("Pop", "s1", "Rain", "Ann", 200);
        speaker.addSong("Pop", "s2", "Sun", "Bo", 180);
        // The lower-case query "rain" is expected to match Rain only, leaving Sun out.
        JdPlayControlPresenter.getInstance(app).searchMusic("rain", calls.as(JdPlayControlContract.JdSearchCallBack.class));
        List<?> found = (List<?>) calls.take("onSuccess")[0];
        assertEquals(1, found.size());
        assertEquals("Rain", ((EglSong) found.get(0)).getName());
    }

    @Test
    public void browseMusicResources() {
        speaker.addSong("Pop", "s1", "Rain", "Ann", 200);
        speaker.addSong("Jazz", "s2", "Night", "Cy", 180);
        JdMusicResourcePresenter presenter = new JdMusicResourcePresenter(app, calls.as(JdMusicResourceContract.View.class));
        // A null category asks for the top level, which is expected to hold two entries, one for
        // each category added (Pop and Jazz).
        presenter.getMusicResource(null);
        Object[] categories = calls.take("setMusicResource");
        assertEquals(2, ((List<?>) categories[0]).size());
        assertEquals(false, categories[2]);

        // Opening the second top-level entry is expected to list Night as its first song.
        presenter.getMusicResource((BCategory) ((List<?>) categories[0]).get(1));
        List<?> songs = (List<?>) calls.take("setMusicResource")[0];
        assertEquals("Night", ((EglSong) songs.get(0)).getName());
    }

    /**
     * Every field that was set must come back from the parcel, and a param whose music source was
     * never set must still carry its version across.
     */
    @Test
    public void requestParamCrossesAParcelWhole() {
        RequestParam param = new RequestParam();
        param.setMusicSource(MusicSource.QingTing);
        param.setMusicSourceId(5);
        param.setVersion(2);
        RequestParam back = crossed(param);
        assertEquals(5, back.getMusicSourceId());
        assertEquals(2, back.getVersion());
        assertEquals(MusicSource.QingTing, back.getMusicSource());

        // one whose music source was never set
        param = new RequestParam();
        // Only the version is set here, so the write and the read must cope with a music source
        // that was left unset.
        param.setVersion(3);
        assertEquals(3, crossed(param).getVersion());
    }

    /** The param written to a Parcel and read back from it. */
    static RequestParam crossed(RequestParam param) {
        Parcel parcel = Parcel.obtain();
        param.writeToParcel(parcel, 0);
        // The write leaves the position at the end of the data, so reading without rewinding would
        // find nothing.
        parcel.setDataPosition(0);
        return RequestParam.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void alarms() {
        JdAlarmPresenter presenter = new JdAlarmPresenter(app, calls.as(JdAlarmContract.View.class));
        AlarmEntity alarm = new AlarmEntity();
        alarm.setTime("07:30:00");
        // The first alarm saved is expected to receive the id "1".
        presenter.setAlarm(alarm);
        assertEquals("1", ((AlarmEntity) calls.take("onSetAlarmSuccess")[0]).getId());
        alarm.setTime("08:00:00");
        // updateAlarm is given the same entity with only its time changed.
        presenter.updateAlarm(alarm);
        calls.take("onUpdateAlarmSuccess");

        // A new presenter reads the alarms back, which shows they outlive the presenter that wrote
        // them and keep the updated time.
        JdAlarmPresenter fresh = new JdAlarmPresenter(app, calls.as(JdAlarmContract.View.class));
        fresh.loadAlarms();
        List<?> loaded = (List<?>) calls.take("onLoadAlarmsSuccess")[0];
        assertEquals("08:00:00", ((AlarmEntity) loaded.get(0)).getTime());
        fresh.deleteAlarm("1");
        calls.take("onDeleteAlarmSuccess");
        // Deleting the same id a second time is expected to fail with code -1.
        fresh.deleteAlarm("1");
        assertEquals(-1, calls.take("onOperationFail")[0]);
    }

    @Test
    public void bluetoothNameAndPassword() {
        JdBluetoothPresenter presenter = new JdBluetoothPresenter(app, calls.as(JdBlueToothContract.View.class));
        presenter.setBluetoothName("Box");
        calls.take("onSetNameSuccess");
        presenter.getBluetoothName();
        assertEquals("Box", calls.take("onGetBluetoothNameSuccess")[0]);
        presenter.setBuetoothPwd("1234");
        calls.take("onSetPwdSuccess");
        presenter.getBluetoothPWd();
        assertEquals("1234", calls.take("onGetBluetoothPwdSuccess")[0]);
    }

    /**
     * Each setting is written and then queried, and the query must return the value that was
     * written.
     */
    @Test
    public void ledBrightnessAndNightMode() {
        JdLedCtrlPresenter presenter = new JdLedCtrlPresenter(app, calls.as(JdLedCtrlContract.View.class));
        presenter.setLedBrigth(80);
        calls.take("onSetLedBrigthSuccess");
        presenter.queryLedBrigth();
        assertEquals(80, calls.take("onLedBrigth")[0]);
        presenter.openLedNigthMode(true);
        calls.take("onSetLedNigthModeSuccess");
        presenter.queryLedMode();
        assertEquals(true, calls.take("onLedNigthMode")[0]);
    }

    @Test
    public void screenOnOff() {
        JdOnOffPresenter presenter = new JdOnOffPresenter(app, calls.as(JdOnOffContract.View.class));
        // The power is switched off, so the status query that follows must report false.
        presenter.powerOnOrOff(false);
        calls.take("onSwitchOnOrOffSuccess");
        presenter.queryDeviceStatus();
        assertEquals(false, calls.take("onDeviceStatus")[0]);
    }

    @Test
    public void qqBinders() throws Exception {
        // One binder is registered on the speaker before the query, so the list has a BinderInfo
        // to return.
        speaker.bindQQ("Ann");
        JdGetQQBindersPresenter presenter = new JdGetQQBindersPresenter(app, calls.as(JdGetQQBindersContract.View.class));
        presenter.queryQQBinders();
        assertTrue(((List<?>) calls.take("onQuerySuccess")[0]).get(0) instanceof BinderInfo);
        presenter.unQQBinders();
        calls.take("onUindSuccess");
        // The only binder is already gone, so a second unbind is expected to fail with code 1.
        presenter.unQQBinders();
        assertEquals(1, calls.take("onUindFail")[0]);
    }

    @Test
    public void smartAccountRegisterLoginAndShare() {
        // Registration reports two arguments: argument 0 is used as the login's second argument
        // and argument 1 as its third.
        new JdSmartRegisterPresenter(app, calls.as(JdSmartRegisterContract.View.class)).register("midea", "SN1");
        Object[] account = calls.take("onRegisterSuccess");
        JdSmartLoginPresenter login = new JdSmartLoginPresenter(app, calls.as(JdSmartLoginContract.View.class));
        // A third argument that differs from the one registration returned is expected to fail
        // with code -1.
        login.login("midea", (String) account[0], "wrong");
        assertEquals(-1, calls.take("onLoginFail")[0]);
        login.login("midea", (String) account[0], (String) account[1]);
        calls.take("onLoginSuccess");
        // The first argument of the login info must be the account that was registered above.
        login.getLoginInfo("midea");
        assertEquals(account[0], calls.take("onLoginInfo")[0]);
        login.logout("midea");
        calls.take("onLogoutSuccess");

        // Sharing is reported for the home id "home-7", and quitShareHome then leaves that same
        // home.
        JdSmartSharePresenter share = new JdSmartSharePresenter(app, calls.as(JdSmartShareContract.View.class));
        share.notifyShareResult("midea", "home-7");
        calls.take("onNotifyShareSuccess");
        share.quitShareHome("home-7");
        calls.take("onQuitShareSuccess");
    }

    @Test
    public void firmwareUpdate() {
        DeviceUpdateManager updates = DeviceUpdateManager.getInstance();
        // The manager is initialised before the callback is set and the check runs, and with no
        // firmware offered the first check reports no update.
        updates.init(app);
        updates.setUpdateCallBack(calls.as(DeviceUpdateManager.UpdateCallBack.class));
        updates.checkUpdate();
        calls.take("onNoUpdate");
        speaker.offerFirmware("3.0");
        updates.checkUpdate();
        assertEquals("3.0", calls.take("onHasUpdate")[0]);
        // The message comes first, and the selected device's software info shows version code 3
        // only later, so the test polls for it.
        updates.startUpdate();
        assertEquals("updated to 3.0", calls.take("onUpdateMsg")[0]);
        waitFor(() -> JdDeviceManager.getInstance(app).getSelectedDevice().getSoftwareInfo().verCode == 3);
        // Detaching this test's recorder from the manager singleton stops later checks from
        // reporting into it.
        updates.setUpdateCallBack(null);
    }

    @Test
    public void phoneMusicScan() {
        // AudioProvider is registered under the media store's authority, so the manager's query
        // reads the provider's single row.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        List<EglSong> songs = PhoneLocalMusicManager.getInstance().queryLocalMusic(app, 0, 20);
        assertEquals(1, songs.size());
        assertEquals("Rain", songs.get(0).getName());
        assertEquals("file:///sdcard/Music/rain.mp3", songs.get(0).getPath());
        // Songs read from the phone are expected to carry source type 1, whereas the songs built
        // by song() carry 3.
        assertEquals(1, songs.get(0).getSourceType());
    }

    @Test
    public void soundWaveWifiSetup() throws Exception {
        // This speaker is not added to JdPlayNative before the setup is sent.
        Speaker fresh = new Speaker("speaker-new", "Bedroom");
        fresh.listenForSetup();
        // Each PCM buffer that the app writes to an AudioTrack is passed to the new speaker's hear
        // method, which carries the sound-wave setup to it.
        ShadowAudioTrack.OnAudioDataWrittenListener microphone = (track, pcm, format) -> fresh.hear(pcm);
        ShadowAudioTrack.addAudioDataListener(microphone);
        AtomicReference<Thread> playThread = new AtomicReference<>();
        // The override records the thread that reports onSoundWaveEnd and then records the call as
        // usual.
        Calls view = new Calls() {
            @Override
            public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
                if (method.getName().equals("onSoundWaveEnd")) {
                    playThread.set(Thread.currentThread());
                }
                return super.invoke(proxy, method, args);
            }
        };
        try {
            new JdPlayNetConfigPresenter(app, view.as(JdPlayNetConfigContract.View.class)).sendNetConfig("HomeWifi", "secret");
            assertEquals("speaker-new", view.take("onNetConfigSuccess")[0]);
            // The configured speaker is expected to become the current device.
            assertEquals("speaker-new", JdDeviceManager.getInstance(app).getCurrentDeviceID());
            view.take("onSoundWaveEnd");
            // the play thread stops the player at its own end without waiting for itself
            playThread.get().join(5000);
            assertFalse(playThread.get().isAlive());
        } finally {
            // The listener is registered statically on ShadowAudioTrack, so it is removed even
            // when an assertion fails, which keeps it out of later tests.
            ShadowAudioTrack.removeAudioDataListener(microphone);
        }
    }

    @Test
    public void netChangeReportsTheSpeakersAgain() {
        List<Integer> reports = new ArrayList<>();
        // The view records only the size of each device list it is shown.
        JdDeviceListContract.View view = list -> reports.add(list.size());
        new JdDeviceListPresenter(app, view);
        // Any reports made while the presenter was constructed are dropped, so only reports that
        // follow the network changes count.
        reports.clear();
        // The sequence is Wi-Fi down and a connectivity broadcast, delivered by idling the main
        // looper, then Wi-Fi up and a second broadcast, after which the test waits for a report
        // listing the one speaker.
        SpeakerTestKit.wifi(app, false);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        SpeakerTestKit.wifi(app, true);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> reports.contains(1));
    }

    @Test
    public void timeoutAndOfflineGiveTheirCodes() {
        // A speaker that has stopped answering is expected to make the request fail with code -2.
        speaker.setAnswering(false);
        new JdBluetoothPresenter(app, calls.as(JdBlueToothContract.View.class)).setBluetoothName("Box");
        assertEquals(-2, calls.take("onOperationFail")[0]);

        // After JdPlay notices the speaker is offline, requests are expected to fail with code -3
        // and the device-off message.
        speaker.setOnline(false);
        waitFor(() -> !JdPlay.getInstance().isOnlineSelectDevice());
        new JdLedCtrlPresenter(app, calls.as(JdLedCtrlContract.View.class)).queryLedBrigth();
        Object[] fail = calls.take("onOperationFail");
        assertEquals(-3, fail[0]);
        assertEquals(app.getString(R.string.on_device_off), fail[1]);
    }

    @Test
    public void replyWithIdFrom0x8000MatchesItsRequest() {
        // The request gets message id 0x8001 and a string callback, and it is placed directly into
        // the manager's pending list.
        JdPlayRequest request = new JdPlayRequest(1, 83, null, calls.as(JdplayStringCallback.class));
        request.setMsgId(0x8001);
        JdPlayRequestManager manager = JdPlayRequestManager.getInstance();
        // The add synchronises on the list itself, so it cannot interleave with other code that
        // locks the same list.
        synchronized (manager.mAbsRequests) {
            manager.mAbsRequests.add(request);
        }
        // As a short, 0x8001 is -32767, yet the reply is expected to match the request stored with
        // id 0x8001, which is 32769 as an int.
        manager.onMessageArrived(0, 0L, (short) 0x8001, 1, 83, "42");
        assertEquals("42", calls.take("onSuccess")[0]);
    }

    /**
     * Builds a song from its id and name, with the singer "Ann", a path made from the id, and
     * source type 3.
     */
    private static EglSong song(String id, String name) {
        EglSong song = new EglSong();
        song.songId = id;
        song.Name = name;
        song.singer = "Ann";
        song.Path = "http://music.invalid/" + id;
        song.sourceType = 3;
        return song;
    }

    /** The play lists the view was shown, each as its song names joined with commas. */
    private static List<String> names(Calls view) {
        List<String> shown = new ArrayList<>();
        for (Object[] call : view.all("setPlaylist")) {
            StringBuilder names = new StringBuilder();
            for (Object s : (List<?>) call[0]) {
                // The comma is written only between names, so [Rain, Sun] gives "Rain,Sun" and an
                // empty list gives an empty string.
                names.append(names.length() == 0 ? "" : ",").append(((JdSong) s).getSong_name());
            }
            shown.add(names.toString());
        }
        return shown;
    }

    /** The phone's music: one song. */
    public static class AudioProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI, projection, selection and sort order are all ignored, so any query gets
            // back the same single row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID});
            cursor.addRow(new Object[]{7L, "Rain", "Ann", "Weather", "/sdcard/Music/rain.mp3", 3L});
            return cursor;
        }

        /**
         * The remaining operations do nothing and return null or zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
