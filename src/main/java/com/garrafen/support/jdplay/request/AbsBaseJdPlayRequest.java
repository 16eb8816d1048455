/*
 * Base for a request that is sent to the selected device and finished once, either by a matching
 * reply or by a timeout. When a device is online, doRequest hands the request to
 * JdPlayRequestManager; otherwise it reports onDeviceDisConnected at once. The manager calls
 * onStartReqeust to start the timer, then stores the msgId it gets from publishing, and replies
 * come back through proResponse. The timer thread and the reply path share isFinished, and only
 * the one that wins its compareAndSet posts a callback to the main-thread handler.
 */
package com.garrafen.support.jdplay.request;

import android.os.Handler;
import android.os.Looper;

import com.garrafen.support.jdplay.api.JdPlay;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsBaseJdPlayRequest {
    private final String TAG = "AbsBaseJdPlayRequest";
    private int action;
    private int msgId;
    private int type;
    @Deprecated
    private String format;
    private String args;
    private ICallBack mCallBack;
    private int timeOut = DEFAULT_TIME_OUT;
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static final int DEFAULT_TIME_OUT = 10000;
    /**
     * Only ever moves from false to true and is never reset. The manager also reads it to drop
     * finished requests from its list.
     */
    protected AtomicBoolean isFinished = new AtomicBoolean(false);

    public AbsBaseJdPlayRequest(ICallBack callBack) {
        this.mCallBack = callBack;
    }

    public boolean isFinished() {
        return isFinished.get();
    }

    public void doRequest() {
        if (JdPlay.getInstance().isOnlineSelectDevice()) {
            JdPlayRequestManager.getInstance().sendRequest(this);
        } else if (mCallBack != null) {
            mCallBack.onDeviceDisConnected();
        }
    }

    public int getAction() {
        return action;
    }

    public void setAction(int cmd) {
        this.action = cmd;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }


    public interface ICallBack<T> {
        void onSuccess(T obj);

        void onFail();

        void onTimeOut();

        void onDeviceDisConnected();
    }

    protected abstract void onResponse(int type, int action, String result);

    /**
     * Sleeps timeOut milliseconds (10000 by default) on its own thread. If no reply has claimed
     * isFinished by then, it claims the flag and posts onTimeOut to the main looper. With a null
     * callback it returns before the compareAndSet, so the flag stays false and a later reply can
     * still be delivered.
     */
    protected void onStartReqeust() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AbsBaseJdPlayRequest.this.getClass().getSimpleName();
                    Thread.sleep(timeOut);
                    if (null == mCallBack || !isFinished.compareAndSet(false, true)) {
                        return;
                    }
                    isFinished.set(true);
                    createHandler();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onTimeOut();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    protected Handler mHandler;

    /**
     * Builds mHandler lazily and binds it to the main looper in both branches: explicitly when
     * called off the main thread, and through the current looper when already on it.
     */
    private void createHandler() {
        if (mHandler == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mHandler = new Handler(Looper.getMainLooper());
            } else {
                mHandler = new Handler();
            }
        }
    }

    /**
     * Returns true whenever msgId matches the stored id, which makes the manager remove the
     * request. onResponse is posted to the main thread only if this call wins isFinished, so a
     * reply that arrives after the timeout is matched but dropped.
     */
    protected boolean proResponse(final int type, final int action, final String result, int msgId) {
        boolean b = false;
        if (this.msgId == msgId) {
            b = true;
        } else {
            b = false;
        }

        if (b) {
            createHandler();
            if (isFinished.compareAndSet(false, true)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(type, action, result);
                    }
                });
            }
            isFinished.set(true);
        }

        return b;
    }
}
