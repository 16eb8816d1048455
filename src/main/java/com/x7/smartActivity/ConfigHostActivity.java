/*
 * Lets the user edit a saved host's display name and password, open the screen for changing its
 * super password, or delete the host. The contact arrives as the serializable "Contact" extra and
 * fills the form; saving writes the edited copy back through HostService.UpdAHostInfoLocal. An eye
 * icon toggles whether the password is shown. Deleting asks for confirmation in a NormalDialog
 * before calling HostService.DelAHost and closing the screen.
 */
package com.x7.smartActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.activity.ModifyNpcPasswordActivity;
import com.landalia.data.Contact;
import com.landalia.widget.NormalDialog;
import com.p2p.core.P2PHandler;
import com.prilevio.R;
import com.x7.X7Model.HostService;

import java.util.HashMap;

public class ConfigHostActivity extends Activity implements View.OnClickListener {
    Context context;
    Contact contact;
    TextView tx_ID, tx_Save;
    ImageView iv_back, iv_See;
    EditText et_Name, et_PSD;

    /**
     * Starts true and is flipped once during setup, so the password begins hidden; each tap on the
     * eye icon flips it again.
     */
    boolean isSeePSD = true;
    LinearLayout ll_ModifySuperpwd, ll_DeleteContact;

    HashMap<String, String> LocalWifiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_host);
        context = this;
        contact = (Contact) getIntent().getSerializableExtra("Contact");
        initializeView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initializeView() {
        tx_ID = (TextView) findViewById(R.id.tx_ID);
        et_Name = (EditText) findViewById(R.id.et_Name);
        et_PSD = (EditText) findViewById(R.id.et_PSD);
        iv_See = (ImageView) findViewById(R.id.iv_See);
        tx_Save = (TextView) findViewById(R.id.tx_Save);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_ModifySuperpwd = (LinearLayout) findViewById(R.id.ll_ModifySuperpwd);
        ll_DeleteContact = (LinearLayout) findViewById(R.id.ll_DeleteContact);
        tx_ID.setText("ID:" + contact.contactId);
        et_Name.setText(contact.contactName);
        // An empty stored password is shown as an empty field.
        et_PSD.setText(contact.userPassword.length() <= 0 ? "" : contact.userPassword);
        iv_See.setOnClickListener(this);
        tx_Save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_ModifySuperpwd.setOnClickListener(this);
        ll_DeleteContact.setOnClickListener(this);
        ChangeSeeStatu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_See:
                ChangeSeeStatu();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_DeleteContact:
                ShowDeleteContact();
                break;
            case R.id.ll_ModifySuperpwd:
                ShowModifySuperPwd();
                break;
            case R.id.tx_Save:
                SaveLocalInfo();
                break;
        }
    }

    private void ChangeSeeStatu() {
        // When the flag is true, the text is shown with HideReturnsTransformationMethod and the
        // open-eye icon; when false, it is masked with PasswordTransformationMethod.
        isSeePSD = isSeePSD ? false : true;
        if (isSeePSD) {
            iv_See.setImageResource(R.drawable.ic_login_pwd_see);
            et_PSD.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            iv_See.setImageResource(R.drawable.ic_login_pwd_unsee);
            et_PSD.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Validation stops at the first problem, in this order: empty name, empty password, then a
     * password that starts with 0 or is longer than 30 characters. Input made only of spaces
     * counts as empty. So "0123" and a 31-character entry are both rejected, while "1234" is
     * saved.
     */
    private void SaveLocalInfo() {
        if (et_Name != null && et_Name.getText().toString().trim().equals("")) {
            et_Name.setError(context.getResources().getString(R.string.input_contact_name));
        } else {
            if (et_PSD != null && et_PSD.getText().toString().trim().equals("")) {
                et_PSD.setError(context.getResources().getString(R.string.input_contact_pwd));
            } else if ((et_PSD.getText().length() > 0 && et_PSD.getText().charAt(0) == '0') || et_PSD.getText().length() > 30) {
                et_PSD.setError(context.getResources().getString(R.string.device_password_invalid));
            } else {
                contact.contactName = et_Name.getText().toString();
                // The stored contactPassword comes from EntryPassword, while userPassword keeps
                // the typed text.
                if (et_PSD != null && !(et_PSD.getText().toString().trim().equals(""))) {
                    contact.contactPassword = P2PHandler.getInstance().EntryPassword(et_PSD.getText().toString());
                }
                contact.userPassword = et_PSD.getText().toString();
                HostService.UpdAHostInfoLocal(context, contact);
                tx_Save.setText(R.string.modify_success);
                // The save label shows the success text for 2000 ms and then goes back to the
                // normal save text.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tx_Save.setText(R.string.save);
                    }
                }, 2000);
            }
        }
    }

    private void ShowModifySuperPwd() {
        Intent modify_password = new Intent(context, ModifyNpcPasswordActivity.class);
        // Passes the contact as it was last loaded or saved on this screen; text typed into the
        // fields but not saved is not included.
        modify_password.putExtra("contact", contact);
        context.startActivity(modify_password);
    }

    private void ShowDeleteContact() {
        // The message names the contact ID. Only the OK button deletes the host, and this screen
        // then closes.
        NormalDialog dialog = new NormalDialog(context, context.getResources().getString(R.string.delete_contact), context.getResources().getString(R.string.are_you_sure_delete) + " " + contact.contactId + "?", context.getResources().getString(R.string.delete), context.getResources().getString(R.string.cancel));
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {

                HostService.DelAHost(context, contact.contactId);
                finish();
            }
        });
        dialog.showDialog();
    }
}
