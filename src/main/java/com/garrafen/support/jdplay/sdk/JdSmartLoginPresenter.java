/*
 * Wraps three account operations as JdPlayRequest calls: login, logout and a login-info query,
 * with arguments 1 plus 17, 18 and 19. Each request's JdplayCallback outcome is turned into a view
 * callback. Error text for disconnect, timeout and generic failure is loaded once from string
 * resources in the constructor. All three methods share one mapping: an event code of at least 0
 * is success, and a negative code is passed on with the event data. A disconnect gives -3, a
 * timeout -2 and any other failure -1.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

import org.json.JSONObject;

public class JdSmartLoginPresenter implements JdSmartLoginContract.Presenter {

    private Context mContext;
    private JdSmartLoginContract.View mView;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    /**
     * The view must be non-null, since every callback calls it without a check; the context is
     * only used here to resolve the three strings.
     */
    public JdSmartLoginPresenter(Context context, JdSmartLoginContract.View view) {
        mContext = context;
        mView = view;
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void login(String vendor, String usr, String pwd) {
        // The try covers JSONObject.put, which can throw; on any exception the trace is printed
        // and the view gets no callback at all.
        try {
            // The body is a JSON object such as {"vendor":"v","usr":"u","pwd":"p"}.
            JSONObject jobj = new JSONObject();
            jobj.put("vendor", vendor);
            jobj.put("usr", usr);
            jobj.put("pwd", pwd);
            JdPlayRequest request = new JdPlayRequest(
                    1,
                    17,
                    jobj.toString(),
                    new JdplayCallback() {
                        @Override
                        public void onSuccess(JdplayEvent jdplayEvent) {
                            // Any code of 0 or more counts as success here, unlike the register
                            // and share presenters, which accept only 0.
                            if (jdplayEvent.getCode() >= 0) {
                                mView.onLoginSuccess();
                            } else {
                                // The request's own negative code and its data string go to the
                                // view unchanged as the failure reason.
                                mView.onLoginFail(jdplayEvent.getCode(), jdplayEvent.getData());
                            }
                        }

                        @Override
                        public void onDeviceDisConnected() {
                            mView.onLoginFail(-3, mOff_Line);
                        }

                        @Override
                        public void onTimeOut() {
                            mView.onLoginFail(-2, mTimeOut);
                        }

                        @Override
                        public void onFail() {
                            mView.onLoginFail(-1, mOperation_Fail);
                        }
                    }
            );
            request.doRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout(String vendor) {
        // Unlike login, the body is the vendor string itself, not JSON; nothing here can throw a
        // checked exception, so there is no try.
        JdPlayRequest request = new JdPlayRequest(
                1,
                18,
                vendor,
                new JdplayCallback() {
                    @Override
                    public void onSuccess(JdplayEvent jdplayEvent) {
                        if (jdplayEvent.getCode() >= 0) {
                            mView.onLogoutSuccess();
                        } else {
                            mView.onLogoutFail(jdplayEvent.getCode(), jdplayEvent.getData());
                        }
                    }

                    @Override
                    public void onDeviceDisConnected() {
                        mView.onLogoutFail(-3, mOff_Line);
                    }

                    @Override
                    public void onTimeOut() {
                        mView.onLogoutFail(-2, mTimeOut);
                    }

                    @Override
                    public void onFail() {
                        mView.onLogoutFail(-1, mOperation_Fail);
                    }
                }
        );
        request.doRequest();
    }

    @Override
    public void getLoginInfo(String vendor) {
        // Sends the vendor string as the body; on success the event data is handed to the view as
        // returned, without parsing.
        JdPlayRequest request = new JdPlayRequest(
                1,
                19,
                vendor,
                new JdplayCallback() {
                    @Override
                    public void onSuccess(JdplayEvent jdplayEvent) {
                        if (jdplayEvent.getCode() >= 0) {
                            // The data string is passed through as is; any parsing is left to the
                            // view.
                            mView.onLoginInfo(jdplayEvent.getData());
                        } else {
                            mView.onGetLoginInfoFail(jdplayEvent.getCode(), jdplayEvent.getData());
                        }
                    }

                    @Override
                    public void onDeviceDisConnected() {
                        mView.onGetLoginInfoFail(-3, mOff_Line);
                    }

                    @Override
                    public void onTimeOut() {
                        mView.onGetLoginInfoFail(-2, mTimeOut);
                    }

                    @Override
                    public void onFail() {
                        mView.onGetLoginInfoFail(-1, mOperation_Fail);
                    }
                }
        );
        request.doRequest();
    }

}
