/*
 * Turns one control request into a device ID, a control code and an extra parameter, with "nu"
 * marking any that stay unset. The voice constructor matches the spoken text against the contact's
 * product names and the stored voice verbs, then derives the extra parameter from both results.
 * The JSON constructor copies the values directly and then derives the parameter with the message
 * available for group lookups. The parameter step reads the device ID and code, so it has to run
 * after both are set.
 */
package yg;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.caldevia.PafStringTool;
import com.caldevia.PafX7DB;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartController {

    private String ControlWords = "nu";//控制语句

    private String DeviceID = "nu";//指定ID，可为群组ID

    private String ControlCode = "nu";//控制指令

    private String OtherParams = "nu";//附加参数

    /**
     * Minimum score from PafStringTool.CompareStrings for a match to count. A candidate must beat
     * both this and the best score so far, so scores 0.5, 0.8 and 0.7 select only the 0.8 entry,
     * and ties keep the earlier entry.
     */
    private float fazhi = (float) 0.6;

    private Contact contact;

    public SmartController(String VoiceText,Contact argcontact) {//利用语音控制

        this.ControlWords = VoiceText;

        this.contact=argcontact;

        this.initController();
    }

    /**
     * A missing key stops the remaining reads and is silently ignored, leaving later fields at
     * "nu". For example, without "Code" the control code stays "nu" and the parameter step never
     * runs.
     */
    public SmartController(JSONObject Info) {

        try {

            String ContactID = Info.getString("ContID");

            this.contact = FList.isContact(ContactID);

            this.ControlWords = Info.getString("ControlWords");

            this.DeviceID = Info.getString("SmartID");

            this.ControlCode = Info.getString("Code");

            this.ConvertOtherParams(Info);

        } catch (Exception ex) {

        }
    }

    public String GetControlWords() {
        return this.ControlWords;
    }

    public String GetDeviceID() {
        return this.DeviceID;
    }

    public String GetControlCode() {
        return this.ControlCode;
    }

    public String GetOtherParams() {//自命令的附件

        return this.OtherParams;

    }

    public void SetControlWords(String Value) {
        this.ControlWords = Value;
    }

    public void SetDeviceID(String Value) {
        this.DeviceID = Value;
    }

    public void SetControlCode(String Value) {
        this.ControlCode = Value;
    }

    public void SetOtherParams(String Value) {//设置控制指令后设置OtherParms
        this.OtherParams = Value;
    }

    private void initController() {

        this.ConvertDeviceID();

        this.ConvertControlCode();

        this.ConvertOtherParams(null);

    }

    private void ConvertDeviceID() {

        JSONArray Products = null;

        try {

            // A null contact throws here and is only logged, which leaves Products null and the
            // device ID at "nu".
            Products = PafX7DB.SmartDB.SmartProducts.getAllSmartPro(this.contact.contactId);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (Products != null) {

            float degree_num = 0;
            for (int i = 0; i < Products.length(); i++) {

                // An entry lacking "SmartName" or "SmartID" is skipped by this per-entry catch,
                // and the search continues.
                try {

                    String proname = Products.getJSONObject(i).getString("SmartName");

                    float tempdegree = PafStringTool.CompareStrings(proname, this.ControlWords);

                    if (tempdegree > this.fazhi && tempdegree > degree_num) {

                        degree_num = tempdegree;

                        this.DeviceID = Products.getJSONObject(i).getString("SmartID");

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


        }


    }

    /**
     * Runs the same best-match search as ConvertDeviceID, but over the voice verb table: the
     * "Content" text is compared and the matching "Code" becomes the control code.
     */
    private void ConvertControlCode() {

        JSONArray VOICE_VERB = null;

        try {

            VOICE_VERB = PafX7DB.SmartDB.SmartVoice.VOICE_VERB_GetAll();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (VOICE_VERB!= null) {

            float degree_num = 0;
            for (int i = 0; i < VOICE_VERB.length(); i++) {

                try {

                    String proname = VOICE_VERB.getJSONObject(i).getString("Content").toString();

                    float tempdegree = PafStringTool.CompareStrings(proname, this.ControlWords);

                    if (tempdegree > this.fazhi && tempdegree > degree_num) {

                        degree_num = tempdegree;

                        this.ControlCode = VOICE_VERB.getJSONObject(i).getString("Code").toString();

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


        }
    }

    /**
     * Leaves the parameter at "nu" when no control code was found. For the group ID "111111111"
     * with a message present, it takes "GroupID", and if that key is missing the catch falls
     * through to the default rule. The voice path passes null, so it always uses the default rule.
     */
    private void ConvertOtherParams(JSONObject info) {

        if (!this.ControlCode.equals("nu")) {

            try {

                if (this.DeviceID.equals("111111111") && info != null) {//表示定义群组
                    this.OtherParams = info.getString("GroupID");
                    return;
                }

            } catch (Exception ex) {

            }


            // For example, device "7023" with code "OPEN" gives "7", while the same device with
            // "CLOSE", or any device not starting with 7, gives "0".
            if (this.DeviceID.startsWith("7") && this.ControlCode.equals("OPEN")) {

                this.OtherParams = "7";

            } else {

                this.OtherParams = "0";

            }

            if (this.DeviceID.startsWith("7") && this.ControlCode.equals("OPEN")) {

                this.OtherParams = "7";

            } else {

                this.OtherParams = "0";

            }



        }


    }
}
