/*
 * Runs on each tick of the repeating alarm MyCallReceiver sets while a call rings. In normal
 * ringer mode only, it restarts TTS_call so the name is spoken again.
 */
package com.ixrenia.caller.name.announcer.sms.and.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

public class AlarmReceiver extends BroadcastReceiver {
	
	Intent service_intent;
	private SharedPreferences sharedPref;
	AudioManager am;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		sharedPref = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
		service_intent = new Intent(context, TTS_call.class);
		am=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// Only announce while the ringer is in normal mode
		switch(am.getRingerMode()){  
		case AudioManager.RINGER_MODE_NORMAL:  
			{
				// The counter restarts at 1 on each phone-state broadcast, so a stored count of 2
				// allows two restarts (values 1 and 2). Stopping first forces a fresh service, and
				// its onInit does the speaking.
				if(MyCallReceiver.countRepeatSpeakingName <= sharedPref.getInt("RepeatSpeakCount", 100))
				{
					MyCallReceiver.countRepeatSpeakingName++;
					context.stopService(service_intent);
					context.startService(service_intent);
				}
			}
		break;  
		
		} 
	}

}
