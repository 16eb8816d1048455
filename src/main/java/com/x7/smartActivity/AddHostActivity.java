/*
 * Collects a device ID, display name and password, and either saves them as a new host or updates
 * an existing one. The launching intent picks the mode: AddType decides which rows are shown and
 * whether the ID is fixed, IsPassword and ipflag may register an initial password, and ContactID
 * preloads an existing contact. The next and ensure controls both run next(), which validates the
 * fields in order, fills the shared saveContact and in one mode changes the device password
 * through P2PHandler. It then calls HostService; a new host reports back through a Handler, and on
 * success sendSuccessBroadcast notifies the rest of the app before the screen closes.
 */
package com.x7.smartActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.MyPassLinearLayout;
import com.p2p.core.P2PHandler;
import com.prilevio.R;
import com.x7.X7Model.HostService;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;

public class AddHostActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 视图组件
     */

    private ImageView mBack;
    private TextView mNext;
    Button ensure;
    ImageView iv_Proimg;

    /**
     * 显示ID
     */

    EditText input_device_id;

    /**
     * 显示名称
     */

    EditText input_device_name;
    /**
     * 显示密码
     */

    EditText input_device_password;

    private MyPassLinearLayout llPass;

    /**
     * 上下文
     */
    Context mContext;
    /**
     * 传递进来的contactId，初始化的
     */
    String ContactID;
    /**
     * Passed to HostService.setInitPassword, together with the default password, when the intent
     * sets IsPassword to false.
     */
    String ipflag;
    /**
     * Screen mode. 0 hides the ID and password rows; 1 and 3 show them with the ID locked; 2, the
     * default when the extra is absent, shows them and hides the product image. Mode 3 also
     * requires a stronger new password.
     */
    int AddType = 0;

    Boolean IsPassword = true;

    /**
     * Starts blank and is replaced by the stored contact when ContactID is already known. next()
     * writes the user's input into it, and the broadcasts carry it.
     */
    Contact saveContact = new Contact();

    String contactId;

    int tempresult = 0;

    boolean isgettempresult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        ContactID = getIntent().getStringExtra("ContactID");
        // FList.isContact returns null for an unknown ID, and in that case the blank Contact stays
        // in place.
        Contact tempcont = FList.isContact(ContactID);
        if (tempcont != null) {
            saveContact = tempcont;
        }
        AddType = getIntent().getIntExtra("AddType", 2);
        IsPassword = getIntent().getBooleanExtra("IsPassword", true);
        ipflag = getIntent().getStringExtra("ipflag");
        // When the device has no password yet, the default one is registered for ipflag before the
        // form is shown.
        if (!IsPassword) {
            HostService.setInitPassword(ipflag, PafEntity.smartEntityData.DefaultPassword);
        }
        mContext = this;
        initCompent();

    }

    /**
     * 初始化组件
     */
    public void initCompent() {
        mBack = (ImageView) findViewById(R.id.contact_back);
        mNext = (TextView) findViewById(R.id.next);
        ensure = (Button) findViewById(R.id.bt_ensure);
        iv_Proimg = (ImageView) findViewById(R.id.iv_Proimg);
        input_device_id = (EditText) findViewById(R.id.input_device_id);
        input_device_name = (EditText) findViewById(R.id.input_contact_name);
        input_device_password = (EditText) findViewById(R.id.input_contact_pwd);
        input_device_password.setTransformationMethod(PasswordTransformationMethod
                .getInstance()); // 隐藏输入的密码
        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
        ensure.setOnClickListener(this);
        llPass = (MyPassLinearLayout) findViewById(R.id.ll_p);
        llPass.setEditextListener(input_device_password);
        // Mode 0 needs no typed ID or password: both are filled in behind the hidden rows, so
        // next() still reads them from these fields.
        if (AddType == 0)
        {
            iv_Proimg.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_device_id).setVisibility(View.GONE);
            findViewById(R.id.rl_contact_pwd).setVisibility(View.GONE);
            input_device_password.setText(PafEntity.smartEntityData.DefaultPassword);
            input_device_id.setText(ContactID);
        } else if (AddType == 1 || AddType == 3) {
            iv_Proimg.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_device_id).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_contact_pwd).setVisibility(View.VISIBLE);
            if (AddType == 3) {
                input_device_password.setHint(R.string.create_pwd_prompt);
            }
            input_device_id.setText(ContactID);
            // In modes 1 and 3 the ID comes from the intent and cannot be edited.
            input_device_id.setEnabled(false);
        } else if (AddType == 2) {
            iv_Proimg.setVisibility(View.GONE);
            findViewById(R.id.rl_device_id).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_contact_pwd).setVisibility(View.VISIBLE);
        }

        // The name is only prefilled when saveContact carries a non-empty contactId.
        if (saveContact.contactId != null && !saveContact.contactId.equals("")) {
            input_device_name.setText(saveContact.contactName);
        }

    }

    /**
     * 监听回掉
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_back:
                finish();
                break;
            case R.id.next:
                next();
                break;
            case R.id.bt_ensure:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty ID, ID format, name,
     * password, then password strength in mode 3. A valid ID does not begin with 0, has at most 9
     * characters and is accepted by Utils.isNumeric. So "12345678" passes, while "0123" and
     * "1234567890" are reported as invalid.
     */
    public void next() {
        String input_id = input_device_id.getText().toString();
        String input_name = input_device_name.getText().toString();
        String input_pwd = input_device_password.getText().toString();
        // Input made only of spaces counts as empty because of the trim.
        if (input_id != null && input_id.trim().equals("")) {
            T.showShort(mContext, R.string.input_contact_id);
        } else if (input_id.charAt(0) != ('0') && input_id.length() <= 9 && Utils.isNumeric(input_id)) {
            int type = 0;
            if (input_id.charAt(0) == ('0')) {
                type = 3;
            }
            if (input_name != null && !input_name.trim().equals("")) {
                if (input_pwd != null && !input_pwd.trim().equals("")) {
                    // Mode 3 rejects a password whose Utils.getPassWordStatus score is below 2 and
                    // shows the error on the password field.
                    if (AddType == 3 && Utils.getPassWordStatus(input_pwd) < 2) {
                        input_device_password.setError(getString(R.string.simple_password));
                    } else {
                        // saveContact is filled before the host is stored, so it already holds the
                        // new values whatever the later add reports.
                        saveContact.contactId = input_id;
                        saveContact.contactType = type;
                        saveContact.activeUser = NpcCommon.mThreeNum;
                        saveContact.messageCount = 0;
                        // In mode 3, the device password is changed from the default to the typed
                        // one, both passed through EntryPassword, before the contact is stored.
                        if(AddType == 3){
                            String password_old =P2PHandler.getInstance().EntryPassword(PafEntity.smartEntityData.DefaultPassword);
                            String password_new =P2PHandler.getInstance().EntryPassword(input_pwd);
                            P2PHandler.getInstance().setDevicePassword(saveContact.contactId,password_old,password_new);
                        }

                        if (input_pwd != null && !input_pwd.trim().equals("")) {

                            if (saveContact.contactType != 3 && input_pwd != null && !input_pwd.trim().equals("")) {
                            }
                            saveContact.contactName = input_name;
                            // contactPassword keeps the EntryPassword form of the password, while
                            // userPassword keeps the typed text.
                            String pwd = P2PHandler.getInstance().EntryPassword(input_pwd);
                            saveContact.contactPassword = pwd;
                            saveContact.userPassword = input_pwd;

                            // The Handler is built here during a click, so it is tied to the UI
                            // thread's looper and its callback can show toasts and finish the
                            // activity. Message 0 shows the smartCheck_unpass toast; message 1
                            // broadcasts success and closes the screen.
                            Handler handler_showmsg = new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    switch (msg.what) {
                                        case 0:
                                            Toast.makeText(mContext, R.string.smartCheck_unpass, Toast.LENGTH_SHORT).show();
                                            break;
                                        case 1:
                                            sendSuccessBroadcast();
                                            finish();
                                            break;
                                    }
                                    return false;
                                }
                            });
                            // An ID already in FList is only updated locally, and the screen
                            // closes at once with no broadcasts. A new ID goes through
                            // HostService.AddAHost, which answers through handler_showmsg.
                            if (FList.isContact(input_id) != null) {
                                HostService.UpdAHostInfoLocal(mContext, saveContact);
                                finish();
                            } else {
                                HostService.AddAHost(mContext, handler_showmsg, saveContact);
                            }
                        } else {
                            T.showShort(this, R.string.input_password);
                        }
                    }
                } else {
                    input_device_password.setError(getString(R.string.input_device_pwd));
                }
            } else {
                T.showShort(mContext, R.string.input_contact_name);
            }
        } else {
            T.show(mContext, R.string.device_id_invalid, 0);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 7;
    }

    /**
     * Sends four broadcasts about the saved host. The smart add action and the add-contact success
     * action both carry saveContact and are limited to this app's package. The device flag update
     * carries the ID as threeNum, and the last asks for the recent list to refresh. It then shows
     * the add-success toast.
     */
    public void sendSuccessBroadcast() {
        Intent refreshContans = new Intent();
        refreshContans.setAction(PafActions.PafSmartActions.ACTION_SMARTCONTADDSUC);
        refreshContans.putExtra("contact", saveContact);
        refreshContans.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(refreshContans);
        Intent createPwdSuccess = new Intent();
        createPwdSuccess.setAction("com.prilevio.UPDATE_DEVICE_FALG");
        createPwdSuccess.putExtra("threeNum", saveContact.contactId);
        mContext.sendBroadcast(createPwdSuccess);
        Intent add_success = new Intent();
        add_success.setAction("com.prilevio.ADD_CONTACT_SUCCESS");
        add_success.putExtra("contact", saveContact);
        add_success.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(add_success);
        Intent refreshNearlyTell =  new Intent();
        refreshNearlyTell.setAction("com.prilevio.ACTION_REFRESH_NEARLY_TELL");
        mContext.sendBroadcast(refreshNearlyTell);
        T.showShort(mContext, R.string.add_success);
    }
}
