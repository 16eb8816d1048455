/*
 * A lazily created singleton that sends requests and routes device replies back to them.
 * sendRequest runs on one background thread: it starts the request's timer, publishes its type,
 * action and args, and stores bits 16 to 31 of the returned id as msgId. It then adds the request
 * to a shared list. onMessageArrived walks that list under its lock and removes requests that are
 * already finished, along with every request that claims the reply.
 */
package com.garrafen.support.jdplay.request;

import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JdPlayRequestManager implements IJdPlayMessageListener {
    private final String TAG = "JDPlayRequestManager";
    private ExecutorService mThreadPool = null;
    public List<AbsBaseJdPlayRequest> mAbsRequests;
    private static JdPlayRequestManager instance = null;

    private JdPlayRequestManager() {
        mAbsRequests = new ArrayList<>();
        // A single worker thread publishes requests one at a time, in submission order.
        mThreadPool = Executors.newSingleThreadExecutor();
        JdPlay.getInstance().addMessageListener(this);
    }

    public static JdPlayRequestManager getInstance() {
        if (instance == null) {
            instance = new JdPlayRequestManager();
        }
        return instance;
    }

    public void sendRequest(final AbsBaseJdPlayRequest request) {
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                request.onStartReqeust();// 启动超时

                int msgId = JdPlay.publishString("default", "/DC/"
                        , request.getType(), request.getAction(), request.getArgs() == null ? "" : request.getArgs(), 0);
                // For example, a returned value of 0x00250007 becomes (0x00250007 >> 16) & 0xffff
                // = 0x0025.
                request.setMsgId((msgId >> 16) & 0xffff);
                synchronized (mAbsRequests) {
                    mAbsRequests.add(request);
                }

            }
        });
    }


    @Override
    public void onMessageArrived(int remote, long from, short msgId, int type, final int action, final String result) {
        synchronized (mAbsRequests) {
            for (int i = 0; i < mAbsRequests.size(); i++) {
                AbsBaseJdPlayRequest absRequest = mAbsRequests.get(i);
                // The i-- after each remove keeps the index on the element that shifted into this
                // slot.
                if (absRequest.isFinished()) {
                    mAbsRequests.remove(i);
                    i--;
                } else if (absRequest.proResponse(type, action, result, msgId & 0xffff)) {
                    mAbsRequests.remove(i);
                    i--;
                }
            }
        }
    }


    @Override
    public void onPublished(String clientId, int msgId) {

    }

    @Override
    public void onPublishFailed(String clientId, int msgId) {

    }

    @Override
    public void onMMPlayEvent(int isMaster, int playOrPause) {

    }
}
