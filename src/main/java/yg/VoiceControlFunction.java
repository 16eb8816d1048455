/*
 * Sends a SmartController's command to a contact's devices. DoMessage runs three handlers in order
 * with the same controller, and each decides from the device ID whether it applies. The contact
 * handler switches remote defence when the target is the contact itself, while the product and
 * group handlers fill a protocol template from the local protocol table and send it. Exactly one
 * of the product and group handlers sends, since they test the group ID "111111111" with opposite
 * results.
 */
package yg;

import android.util.Log;

import com.landalia.data.Contact;
import com.p2p.core.P2PHandler;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafX7DB;

import org.json.JSONArray;

public class VoiceControlFunction {

    public static void DoMessage(Contact sContact, SmartController coller) {

        // A null contact sends nothing.
        if (sContact != null) {

            //联系人命令
            DoContactControl(sContact, coller);

            //智能产品命令
            DoProductControl(sContact, coller);

            //群组命令
            DoSiteControl(sContact, coller);

        }


    }

    private static void DoContactControl(Contact sContact, SmartController coller) {

        // Acts only on "ALARM" with OPEN or CLOSE, setting defence to 1 or 0; other codes do
        // nothing.
        if (coller.GetDeviceID().equals(sContact.contactId)) {

            if (coller.GetOtherParams().equals("ALARM")) {

                if (coller.GetControlCode().equals("OPEN")) {

                    P2PHandler.getInstance().setRemoteDefence(sContact.contactId, sContact.contactPassword, 1);

                } else if (coller.GetControlCode().equals("CLOSE")) {

                    P2PHandler.getInstance().setRemoteDefence(sContact.contactId, sContact.contactPassword, 0);

                }


            } else if (coller.GetOtherParams().equals("VEDIO")) {

            }

        }

    }

    private static void DoProductControl(Contact sContact, SmartController coller) {

        if (!coller.GetDeviceID().equals("111111111")) {//排除群组命令

            PAF1001WS4Phone ws = new PAF1001WS4Phone();

            // The template's first "?" gets the device ID, and the second gets the extra
            // parameter, or "0" when that is empty or "nu". For example, template "A?B?" with
            // device "7023" and parameter "7" becomes "A7023B7". replaceFirst takes a regex, so
            // "[?]" matches a literal question mark. If no template was found, "nu" has no "?" and
            // is sent unchanged.
            String tempProtocol = GetProtocol(coller.GetDeviceID(), coller.GetControlCode());

            String Protocol = tempProtocol.replaceFirst("[?]", coller.GetDeviceID());

            tempProtocol = Protocol;

            if (coller.GetOtherParams().length() > 0 && !coller.GetOtherParams().equals("nu")) {

                Protocol = tempProtocol.replaceFirst("[?]", coller.GetOtherParams());

            } else {

                Protocol = tempProtocol.replaceFirst("[?]", "0");

            }

            Log.e("+++++++++SendData", Protocol);

            ws.sendCusData(sContact.contactId, sContact.contactPassword, Protocol);
        }

    }

    private static void DoSiteControl(Contact sContact, SmartController coller) {

        if (coller.GetDeviceID().equals("111111111")) {//仅仅处理"群组命令"

            PAF1001WS4Phone ws = new PAF1001WS4Phone();

            // Fills the template the same way as the product path; group templates are looked up
            // with type "0" in GetProtocol.
            String tempProtocol = GetProtocol(coller.GetDeviceID(), coller.GetControlCode());

            String Protocol = tempProtocol.replaceFirst("[?]", coller.GetDeviceID());

            tempProtocol = Protocol;

            if (coller.GetOtherParams().length() > 0 && !coller.GetOtherParams().equals("nu")) {

                Protocol = tempProtocol.replaceFirst("[?]", coller.GetOtherParams());

            } else {

                Protocol = tempProtocol.replaceFirst("[?]", "0");

            }

            Log.e("+++++++++SendData", Protocol);

            ws.sendCusData(sContact.contactId, sContact.contactPassword, Protocol);

        }

    }

    /**
     * The table key is "0" for the group ID and otherwise the ID's first character, so "7023"
     * looks up type "7". Only the first row's "Protocol" is used. No row, an empty ID (substring
     * throws) or a lookup error returns "nu".
     */
    private static String GetProtocol(String ID, String ControlCode) {

        String Code = "nu";

        try {

            JSONArray obj = new JSONArray();


            if (ID.equals("111111111")) {

                obj = PafX7DB.SmartDB.SmartProtocol.SmartProtocol_Get("0", ControlCode);
            } else {

                obj = PafX7DB.SmartDB.SmartProtocol.SmartProtocol_Get(ID.substring(0, 1), ControlCode);
            }


            if (obj.length() > 0) {

                Code = obj.getJSONObject(0).getString("Protocol");

            }

        } catch (Exception er) {

            er.printStackTrace();

        }

        return Code;


    }

}
