/*
 * Reacts to phone-state broadcasts. When a call rings with a non-empty number, it saves the number
 * in a static field for TTS_call, marks the call as ringing and starts a repeating alarm that
 * fires AlarmReceiver. When the call goes idle or is answered, it cancels that alarm, clears the
 * ringing flag and stops the announcement service. Every broadcast first resets the repeat counter
 * to 1.
 */
package com.ixrenia.caller.name.announcer.sms.and.call;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class MyCallReceiver extends BroadcastReceiver {
	
	Context ctx;
	Intent service_intent;
	private SharedPreferences sharedPref;
	/**
	 * Shared with AlarmReceiver, which increments it on each restart. It is static so the count
	 * carries over between receiver instances in the same process.
	 */
	static int countRepeatSpeakingName = 1;
	/**
	 * Read by TTS_call.onInit to pick the contact. It is overwritten on every state change,
	 * including the idle and off-hook ones.
	 */
	static String incomingNumber;
	
	@SuppressWarnings("static-access")
	@Override
	public void onReceive(Context context, Intent intent) {
		
		sharedPref = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
		service_intent = new Intent(context, TTS_call.class);
		countRepeatSpeakingName = 1;
		if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING))
		{
			incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if("".equals(incomingNumber))
			{
				context.stopService(service_intent);
			}
			else
			{
				TTS_call.callRinging = true;
				// Repeatedly trigger the announcement while the phone is ringing
				Intent alarmReceiverIntent = new Intent(context, AlarmReceiver.class);
                // The same target and request code 0 make this PendingIntent match the ones built
                // below, and that match is what lets cancel stop the alarm.
                PendingIntent pendingAlarmStart = PendingIntent.getBroadcast(context, 0, alarmReceiverIntent, 0);
                AlarmManager am =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The interval is the stored delay plus 4000 ms; for example, a 1000 ms delay
                // gives 5000 ms. The first tick is due at once, and inexact repeating lets the
                // system shift ticks.
                int alarmInterval = sharedPref.getInt("DelayInMilliSeconds", 0)+4000;
                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmInterval, pendingAlarmStart);
			}
		}
		else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE))
		{
			incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if("".equals(incomingNumber))
			{
				context.stopService(service_intent);
			}
			else
			{
				AlarmManager alarmMngr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmReceiverIntent = new Intent(context, AlarmReceiver.class);
                PendingIntent pendingAlarmStart = PendingIntent.getBroadcast(context, 0, alarmReceiverIntent, 0);
                alarmMngr.cancel(pendingAlarmStart);
                // Clearing callRinging makes TTS_call request its own stop when it next looks up
                // a name.
                TTS_call.callRinging = false;
				context.stopService(service_intent);
			}
		}
		else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
		{
			incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if("".equals(incomingNumber))
			{
				context.stopService(service_intent);
			}
			else
			{
				TTS_call.callRinging = false;
				AlarmManager alarmMngr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent alarmReceiverIntent = new Intent(context, AlarmReceiver.class);
                PendingIntent pendingAlarmStart = PendingIntent.getBroadcast(context, 0, alarmReceiverIntent, 0);
                alarmMngr.cancel(pendingAlarmStart);
				context.stopService(service_intent);
			}
		}
		else
		{
			incomingNumber="";
			context.stopService(service_intent);
		}
	}

}
