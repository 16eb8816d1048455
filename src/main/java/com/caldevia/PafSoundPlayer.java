/*
 * Plays sound resources through one shared SoundPool of at most ten streams on the system stream,
 * running each playback loop on its own thread. PlayAllRound and play both set the shared
 * isPlaying flag and repeat while it stays true. stop clears the flag and stops stream IDs 0 to 9.
 */
package com.caldevia;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class PafSoundPlayer {
    Boolean isPlaying = true;
    SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    Context context;
    public PafSoundPlayer(Context context){
	    this.context = context;
    }
    
    //循环播放一个声音文件
    public void PlayAllRound(int src){
    	 final int sound = soundPool.load(context, src, 1);
    	 isPlaying = true;
    	 Thread th = new Thread(new Runnable(){
    		public void run() {
    			 while(isPlaying){
	    				    // Plays the loaded sample every 7 seconds until stop() is called.
	    				    soundPool.play(sound, 1, 1, 0, 0, 1);
	    				    try {
								Thread.sleep(7000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
    			 }
    		 }
    	 });
    	 th.start();
 	}
    public void play(int src,final int num){
    	isPlaying = true;
        final int sound = soundPool.load(context, src, 1);
        
	    Thread th = new Thread(new Runnable(){
			public void run() {
				 int temp = num;
				 while(isPlaying){
					  // temp is decremented before each play, so num = 3 plays the sound twice and
					  // a num of 1 or less plays nothing.
					  if(--temp<=0){
						  break;
					  }
					    soundPool.play(sound, 1, 1, 0, 0, 1);
					    try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				 }
			 }
		 });
	    th.start();
       
    }
    
    public void stop(){
    	// Each loop thread sees the cleared flag after its current sleep and exits.
    	isPlaying = false;
    	for(int i=0;i<10;i++){
            soundPool.stop(i);
        }
    }
    
}
