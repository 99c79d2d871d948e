/*
 * Delays a video call's SN delivery: PushMessageReceiver posts this runnable to a Handler, and run
 * broadcasts the SN as an int extra.
 */
package com.evdevan.xunsmart.receivers;

import android.content.Intent;

import com.evdevan.util.LogUtil;

/**
 * Broadcasts a call's SN as "com.lanvirel.push.vedio.sn" when run.
 */
class VideoSnBroadcaster implements Runnable{
    final PushMessageReceiver receiver;
	     final  int sn;
	     VideoSnBroadcaster(PushMessageReceiver receiver,int sn){
	         this.receiver=receiver;
		     this.sn=sn;
	     }	 
	     @Override
	     public void run(){
			Intent intent = new Intent();
			intent.setAction("com.lanvirel.push.vedio.sn");
			intent.putExtra("SN", sn);
			// Reads receiver.app when it runs, so it uses whichever application the receiver last
			// stored.
			receiver.app.sendBroadcast(intent);
			LogUtil.logError("1111111111:miot");
	     }	 
}
