/*
 * Listens for two broadcast actions and forwards them to the device layer. For a user-message
 * broadcast, Translator.ConverSignalCode converts the data and Hand_Main.CommandCode sends it. For
 * a control broadcast, Translator converts its BrainCode into a list of product control codes for
 * Hand_Main.ControlSmartPro. Every send uses the CloudInfo string given at construction. The
 * receiver is registered from the constructor, so listening starts as soon as an instance exists.
 */
package yg.wisdom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class Brain_Main  {
    Context context;
    String CloudInfo;
    BroadcastReceiver MainReceiver;
    Handler MainHandler;

    public Brain_Main(Context context,String CloudInfo) {
        this.context = context;
        this.CloudInfo=CloudInfo;
        initializeBrain();

    }

    private void initializeBrain() {
        MainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	// ACTIONMSGFROMUSER and WISDOMACTION_HAND_CONTROLASMARTPRO are added to the filter below. This
            	// receiver gets only the actions listed there.
            	if (intent.getAction().equals(Action_wisdom.Action_Main.ACTIONMSGFROMUSER)) {
					// A missing SystemAction extra defaults to 0, which is SENDCODEWITHCOM, so
					// such a message is still forwarded.
					int SystemAction=intent.getIntExtra("SystemAction", 0);
					String Data=intent.getStringExtra("DATA");
					disposeMainMSG(SystemAction,Data);
				}
            	if (intent.getAction().equals(Action_wisdom.Action_Main.WISDOMACTION_HAND_CONTROLASMARTPRO)) {
            		String BrainCode=intent.getStringExtra("BrainCode");
            		String SmartID=intent.getStringExtra("SmartID");
            		int ProtocolTypeID=intent.getIntExtra("ProtocolTypeID", 0);
            		int ControlNum=intent.getIntExtra("ControlNum", -1);
            		ArrayList<String> ControlCodes=Translator.ConvertBrainCode2ProControlCode(BrainCode,SmartID,ProtocolTypeID,ControlNum);
				    Hand_Main.ControlSmartPro(CloudInfo, ControlCodes);
				}

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Action_wisdom.Action_Main.ACTIONMSGFROMUSER);
        filter.addAction(Action_wisdom.Action_Main.WISDOMACTION_HAND_CONTROLASMARTPRO);
        // From API 33, a receiver for non-system broadcasts must be registered with an export
        // flag. NOT_EXPORTED stops other apps from reaching it on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(MainReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(MainReceiver, filter);
        }
        
        MainHandler=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		});
    }

    private void disposeMainMSG(int SystemAction,String MSG) {	
    	// Only SENDCODEWITHCOM is handled, and any other action value is dropped.
    	if (SystemAction==Action_wisdom.Action_Hand.SENDCODEWITHCOM) {
    		String Code=Translator.ConverSignalCode(MSG,CloudInfo);
			Hand_Main.CommandCode(CloudInfo, SystemAction, Code);
			
		}
    	
	}    

}
