/*
 * Reads and writes a connected device's Bluetooth name and password on behalf of a view, sending
 * one JdPlayRequest per call and reporting back through the view. Each public contract method only
 * forwards to a private helper that builds the request with an anonymous callback. All four
 * callbacks map failures the same way: a timeout becomes -2, a general failure or a rejected
 * result becomes -1, and a lost device becomes -3, each with a message string loaded once in the
 * constructor. The two set requests shorten the timeout to 3 * 1000, while the two get requests
 * keep whatever default the request uses.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

public class JdBluetoothPresenter implements JdBlueToothContract.Presenter {
    private static final String TAG = "JdBluetoothPresenter";
    private Context mContext;
    private JdBlueToothContract.View mView;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdBluetoothPresenter(Context context, JdBlueToothContract.View view){
        mContext = context;
        mView = view;

        // Failure messages are resolved here once so that every callback can reuse them without
        // touching resources again, which means mContext must be non-null at construction.
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void setBluetoothName(String name) {
        setBtName(name);
    }

    @Override
    public void getBluetoothName() {
        loadBlueToothName();
    }

    private void  setBtName(String name){
        // Sends the new name as the request payload. The view hears success only when the returned
        // event reports isSuccess; otherwise it gets code -1.
        JdPlayRequest request = new JdPlayRequest(1, 61, name, new JdplayCallback() {

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onSuccess(JdplayEvent result) {
                if(result.isSuccess()){
                    mView.onSetNameSuccess();
                }else{
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }

        });
        request.setTimeOut(3 * 1000);
        request.doRequest();
    }

    private void loadBlueToothName(){
        // No payload is sent and the name arrives as a plain string. A null or empty string is
        // treated as failure rather than passed on as a blank name.
        JdPlayRequest request = new JdPlayRequest(1, 60, null, new JdplayStringCallback() {

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onSuccess(String result) {

                if(!TextUtils.isEmpty(result)){
                    mView.onGetBluetoothNameSuccess(result);
                }else{
                    mView.onOperationFail(-1, mOperation_Fail);
                }

            }

        });

        request.doRequest();
    }

    @Override
    public void setBuetoothPwd(final String pwd) {
        setBtPwd(pwd);
    }

    @Override
    public void getBluetoothPWd() {
        loadBlueToothPwd();
    }

    private void  setBtPwd(final String pwd){
        // Uses the string callback, so success is judged by comparing the device's reply with the
        // sent password. For pwd "1234", a reply of "1234" reports success, while "" or "12345"
        // reports -1.
        JdPlayRequest request = new JdPlayRequest(1, 63, pwd, new JdplayStringCallback() {
            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onSuccess(String result) {
                if(pwd.equals(result)){
                    mView.onSetPwdSuccess();
                }else{
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }


        });
        request.setTimeOut(3 * 1000);
        request.doRequest();
    }

    private void loadBlueToothPwd(){
        // Unlike the name getter, this one gets the password inside a JdplayEvent and takes it
        // from getData only when isSuccess holds.
        JdPlayRequest request = new JdPlayRequest(1, 62, null, new JdplayCallback() {

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onSuccess(JdplayEvent result) {
                if(result.isSuccess()){
                    mView.onGetBluetoothPwdSuccess(result.getData());
                }else{
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }

        });

        request.doRequest();
    }
}
