/*
 * Keeps a service in the foreground that polls for cloud messages on a background thread and shows
 * each one in a SmartDialog on the main thread. onCreate builds the handler and the polling
 * thread, then reads the contact list into the list field before starting the thread, so the
 * thread's first pass sees it. The thread joins the contact IDs into one comma-separated query,
 * sends the first returned row to the handler, and repeats every 10 s until onDestroy clears
 * isRunning. onStart separately opens the P2P connection for the active account.
 */
package com.x7.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.landalia.P2PConnect;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.thread.MainThread;
import com.p2p.core.P2PHandler;
import com.caldevia.PafX7DB;
import com.x7.smartActivity.SmartDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service that holds the P2P connection and runs a loop that fetches cloud messages
 * for the contact list.
 */
public class MainService extends Service {


    Context context;
    Thread getNETMessageData;
    List<Contact> list;

    /**
     * Volatile so the polling thread sees the false written by onDestroy; the loop stops at its
     * next check, after any sleep in progress.
     */
    volatile Boolean isRunning = true;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Notification notification = new Notification();
        startForeground(1, notification);
        startGetCloudMessage();
        list = FList.getInstance().list();
        getNETMessageData.start();
    }

    private void startGetCloudMessage() {
        // Bound to the main looper, so the activity start runs on the UI thread; the message text
        // is "<contactId>_<message>", and the part before the first underscore must parse as an
        // int.
        final Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // While a SmartDialog is already showing, the message is dropped rather than
                // queued.
                if (!SmartDialog.isShowing) {
                    String data = msg.obj.toString();
                    Intent j = new Intent();
                    j.putExtra("ContID", Integer.parseInt(data.split("_")[0]));
                    j.putExtra("Message", data.split("_")[1]);
                    j.putExtra("AlarmType", 1);
                    j.setClass(context, SmartDialog.class);
                    j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(j);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        getNETMessageData = new Thread(new Runnable() {
            @Override
            public void run() {

                while (isRunning) {
                    try {
                        // With no contact list yet, or no host in it, wait 10 s and check again.
                        if (list == null || list.isEmpty()) {
                            Thread.sleep(10000);
                            continue;
                        }
                        // Joins all contact IDs with commas, e.g. IDs 101, 102 and 103 give
                        // "101,102,103".
                        String ContID = list.get(0).contactId;
                        ArrayList<ArrayList<String>> msg = new ArrayList<ArrayList<String>>();
                        for (Contact cat : list.subList(1, list.size())) {
                            ContID = ContID + "," + cat.contactId;
                        }
                        if (ContID.length() > 0) {
                            msg = PafX7DB.SmartDB_NET.x7SmartDynamicCode_getByDate(ContID);
                        }

                        if (msg != null && msg.size() > 0) {
                            try {
                                // Only the first row is used, its first two columns joined by an
                                // underscore, e.g. ["7", "Door open"] becomes "7_Door open" for
                                // the handler.
                                String data = msg.get(0).get(0) + "_" + msg.get(0).get(1);

                                Log.e("ygGetNETMSG", data);

                                Message tepmsg = new Message();
                                tepmsg.what = 0;
                                tepmsg.obj = data;
                                handler.sendMessage(tepmsg);
                                // After a dispatch the loop waits 2 s here plus the 10 s below, so
                                // 12 s in all.
                                Thread.sleep(2000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Thread.sleep(10000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStart(Intent intent, int startId) {

        Account account = AccountPersist.getInstance().getActiveAccountInfo(this);
        try {
            // Each code is parsed as a long and cast to int, keeping its low 32 bits, e.g.
            // "4294967297" becomes 1; a null account or a bad code lands in the catch and no
            // connection is made.
            int codeStr1 = (int) Long.parseLong(account.rCode1);
            int codeStr2 = (int) Long.parseLong(account.rCode2);
            if (account != null) {
                boolean result = P2PHandler.getInstance().p2pConnect(account.three_number, codeStr1, codeStr2);
                if (result) {
                    // P2PConnect and MainThread start only when p2pConnect reports success.
                    new P2PConnect(getApplicationContext());
                    new MainThread(context).go();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, 1, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate and onStart: the poll loop is told to stop, the MainThread is killed and
        // the P2P link is dropped.
        isRunning = false;
        getNETMessageData = null;
        MainThread.getInstance().kill();
        P2PHandler.getInstance().p2pDisconnect();
    }
}
