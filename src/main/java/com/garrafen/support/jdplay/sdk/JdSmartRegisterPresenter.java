/*
 * Registers an account through JdPlayRequest with arguments 1 and 90, sending a JSON body of
 * vendor, email, pwd and nickName. The two-argument register builds all three credentials from a
 * serial number, but only when vendor equals VENDOR; any other vendor is rejected at once with -1.
 * The email is the serial plus a fixed suffix, the nickname equals the email, and the password is
 * the MD5 hex of the email joined to a fixed key. Only event code 0 counts as success, and it
 * returns the email and password to the view. Hashing uses one static MessageDigest created in the
 * static initializer.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.util.Log;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class JdSmartRegisterPresenter implements JdSmartRegisterContract.Presenter {
    /**
     * Shared by every md5 call; digest() resets it after each hash, so each call starts from an
     * empty state.
     */
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private static final String VENDOR = "midea";

    private Context mContext;
    private JdSmartRegisterContract.View mView;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdSmartRegisterPresenter(Context context, JdSmartRegisterContract.View view) {
        mContext = context;
        mView = view;
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void register(String vendor, String sn) {
        // Calling equals on the constant makes a null vendor fall through to the failure branch.
        if (VENDOR.equals(vendor)) {
            // The serial is followed by a fixed suffix, so the same serial always gives the same
            // email and therefore the same password.
            final String email = sn + "_user@vendor.example";
            String pwd = createEmailPwd(email);
            String nickName = email;
            register(vendor, email, pwd, nickName);
        } else {
            mView.onRegisterFail(-1, "非Midea,暂不支持此方式注册");
        }
    }

    @Override
    public void register(String vendor, String email, final String pwd, String nickName) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("vendor", vendor);
            jobj.put("email", email);
            jobj.put("pwd", pwd);
            jobj.put("nickName", nickName);
            JdPlayRequest request = new JdPlayRequest(
                    1,
                    90,
                    jobj.toString(),
                    new JdplayCallback() {
                        @Override
                        public void onSuccess(JdplayEvent jdplayEvent) {
                            // Only code 0 is success; the email and password captured from this
                            // call are handed to the view.
                            if (jdplayEvent.getCode() == 0) {
                                mView.onRegisterSuccess(email, pwd);
                            } else {
                                mView.onRegisterFail(jdplayEvent.getCode(), jdplayEvent.getData());
                            }
                        }

                        @Override
                        public void onDeviceDisConnected() {
                            mView.onRegisterFail(-3, mOff_Line);
                        }

                        @Override
                        public void onTimeOut() {
                            mView.onRegisterFail(-2, mTimeOut);
                        }

                        @Override
                        public void onFail() {
                            mView.onRegisterFail(-1, mOperation_Fail);
                        }
                    }
            );
            request.doRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deterministic: the same email always yields the same 32-character lowercase hex string.
     */
    public static String createEmailPwd(String email) {
        // 秘钥
        String encryption = "ENCRYPTION_SECRET_PLACEHOLDER";
        Log.d("createEmailPwd", "createEmailPwd:" + email);

        String md5 = md5(email + encryption);

        return md5;
    }

    public static String md5(String str) {

        // The explicit UTF-8 encoding keeps the hash independent of the platform's default
        // charset.
        digest.update(str.getBytes(Charset.forName("UTF-8")));

        byte[] messageDigest = digest.digest();

        return bytesToHexString(messageDigest);
    }

    /**
     * 将指定byte数组转换成16进制字符串
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns the signed byte into 0 to 255: byte -1 becomes 255 and prints as "ff",
            // not "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 get a leading zero, so 10 becomes "0a"; each byte then takes two
            // characters and the 16-byte MD5 gives 32.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
