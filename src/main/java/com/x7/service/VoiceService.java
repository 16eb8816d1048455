/*
 * Runs a voice assistant as a small state machine driven by the end of each spoken reply.
 * onStartCommand initialises the voice API with this service as its callback and speaks a welcome
 * tagged "nu". A wake-up speaks a reply tagged WEAK_UP; when any tagged speech ends, OnSpeakEnd
 * picks the next step from its tag: listening again, running a control command, or going back to
 * waiting for the wake word. onDestroy releases the listener and the wake-up engine.
 */
package com.x7.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.prilevio.R;

import org.json.JSONObject;

import yg.SmartController;
import yg.VoiceAPI;
import yg.VoiceControlFunction;
import yg.VoiceTool;

public class VoiceService extends Service  implements VoiceAPI.OnGetVoiceResultCallBack{

    @Nullable
    Context context;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        context=this;
    }


    private void startVoice(){
        VoiceAPI.initxfAPI(context,VoiceService.this);
        // Tagged "nu" so that OnSpeakEnd ignores the end of the welcome and starts no listening.
        VoiceAPI.SpeakString(context.getString(R.string.smart_welcome),"nu");

    }

    static Boolean isWeakUp=false;
    @Override
    public void OnWeakUp() {
        isWeakUp=true;
        VoiceAPI.SpeakString(VoiceTool.getAnAnswerRander("WEAK_UP"),"WEAK_UP");
        Log.e("+++++++VoiceService","i'm weakup");
    }

    @Override
    public void OnGetVoice(String result) {
    }
    /**
     * Counts EMPTY or UNKNOW results in a row; WEAK_UP and CONTROL reset it. Example: EMPTY gives
     * 1 and listens again, then UNKNOW gives 2, which resets it and says goodbye tagged SLEEP.
     */
    static int nullListenerTimers=0;
    @Override
    public void OnSpeakEnd(JSONObject info) {
        if(info!=null) {
            try {
                String tag=info.getString("tag");
                if(!tag.equals("nu")) {
                    Log.e("+++++++VoiceService", "i'm SpeakEnd,tag is " + info.getString("tag"));

                    if(tag.equals("WEAK_UP")){
                        VoiceAPI.StartListener();
                        nullListenerTimers=0;
                    }else if(tag.equals("CONTROL")){
                        // The control command is built from the whole callback info and run
                        // against the current contact before listening resumes.
                        SmartController coller=new SmartController(info);
                        VoiceControlFunction.DoMessage(VoiceTool.getCurrentContact(),coller);
                        VoiceAPI.StartListener();
                        nullListenerTimers=0;
                    }else if(tag.equals("SLEEP")){
                        VoiceAPI.StopListener();
                        VoiceAPI.startWeakup();
                    }else if(tag.equals("EMPTY")){
                        nullListenerTimers++;
                        if(nullListenerTimers>=2){
                            nullListenerTimers=0;
                            // Tagged SLEEP, so the end of this farewell reaches the SLEEP branch
                            // and the service goes back to the wake word.
                            VoiceAPI.SpeakString("拜拜","SLEEP");
                        }else{
                            VoiceAPI.StartListener();
                        }
                    }else if(tag.equals("UNKNOW")){
                        nullListenerTimers++;
                        if(nullListenerTimers>=2){
                            nullListenerTimers=0;
                            VoiceAPI.SpeakString("拜拜","SLEEP");
                        }else{
                            VoiceAPI.StartListener();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startVoice();
        return super.onStartCommand(intent, flags, startId);
    }

    static String CurrentWord="";
    static String CurrentCode="";

    @Override
    public void onDestroy() {
        Intent service=new Intent();
        service.setPackage(getPackageName());
        VoiceAPI.ReleaseListener();
        VoiceAPI.releaseWeakup();
    }
}
