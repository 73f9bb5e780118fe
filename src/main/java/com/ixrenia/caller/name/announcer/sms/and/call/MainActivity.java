/*
 * Main screen. It loads an interstitial and a banner ad, shows three on/off toggles stored under
 * "call", "sms" and "smscontent", and opens dialogs for the repeat count and the delay between
 * announcements. Every setting is committed to the "SpeakCallerName" file, which the receivers and
 * TTS_call read, and each toggle's drawable mirrors its stored flag. Other buttons open
 * EditPreferences, VolumeControl or the system text-to-speech settings. Back opens a rate, more
 * apps or quit menu instead of leaving directly.
 */
package com.ixrenia.caller.name.announcer.sms.and.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements View.OnClickListener{
	private SharedPreferences sharedPref;
	/**
	 * Reassigned on every write; each toggle or dialog choice takes a new editor and commits it at
	 * once.
	 */
	private SharedPreferences.Editor prefEditor;
	private Button btnCall,btnSMS,btnSMScontent,btnRingtone,btnVolume,btnSetting;
	private TextView tv_RepeatSpeaking,tv_DelayInRepeatSpeaking;
	/**
	 * Holds whichever single-choice dialog was opened last, so its item listener can dismiss it;
	 * the repeat and delay dialogs share this field.
	 */
	AlertDialog choiceDialog;
	
	private InterstitialAd interstitialAd;
	private AdRequest adrequest;
	AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
		adrequest=new AdRequest.Builder().build();
		// show() is called from onAdLoaded, so it runs only after the ad has arrived rather than
		// straight after loadAd.
		interstitialAd.setAdListener(new AdListener(){
			public void onAdLoaded(){
				interstitialAd.show();
			}
		});
	interstitialAd.loadAd(adrequest);
		    adView = this.findViewById(R.id.adView);
		    adView.loadAd(new AdRequest.Builder().build());
		
		// The file name must match the one the receivers and the service open.
		sharedPref = getSharedPreferences("SpeakCallerName",MODE_PRIVATE);
		btnSMScontent = findViewById(R.id.btnContentSMS);
	    btnCall = findViewById(R.id.btnCall);
	    btnSMS = findViewById(R.id.btnSMS);
	    btnRingtone = findViewById(R.id.btnRingtone);
	    btnVolume = findViewById(R.id.btnVolume);
	    btnSetting = findViewById(R.id.btnSetting);
	    tv_RepeatSpeaking = findViewById(R.id.textViewRepeat);
	    tv_DelayInRepeatSpeaking = findViewById(R.id.textViewDelay);

	    // A missing key counts as on, which matches the true default used in onClick and, for
	    // "call", in TTS_call.
	    if(sharedPref.getBoolean("call", true))
        {
        	btnCall.setBackgroundResource(R.drawable.on);
        }
        else
        {
        	btnCall.setBackgroundResource(R.drawable.off);
        }
        
        if(sharedPref.getBoolean("sms", true))
        {
        	btnSMS.setBackgroundResource(R.drawable.on);
        }
        else
        {
        	btnSMS.setBackgroundResource(R.drawable.off);
        }
        if(sharedPref.getBoolean("smscontent", true))
        {
        	btnSMScontent.setBackgroundResource(R.drawable.on);
        }
        else
        {
        	btnSMScontent.setBackgroundResource(R.drawable.off);
        }
        
		 // The two text views are clickable as well; they open the repeat and delay dialogs.
		 btnCall.setOnClickListener(this); 
		 btnSMS.setOnClickListener(this); 
		 btnSMScontent.setOnClickListener(this);
		 btnRingtone.setOnClickListener(this);
		 btnVolume.setOnClickListener(this);
		 btnSetting.setOnClickListener(this);
		 tv_RepeatSpeaking.setOnClickListener(this);
		 tv_DelayInRepeatSpeaking.setOnClickListener(this);
	}
	/**
	 * Back never closes the activity directly; from here the only exit is the Quit item of the
	 * menu.
	 */
	public void onBackPressed() {
		this.BackPressOptions();
	}
	/**
	 * Puts the three icon buttons back to their normal drawables, undoing the pressed drawable
	 * onClick set before another screen opened.
	 */
	protected void onResume() {
	    super.onResume();
	    
	    btnRingtone.setBackgroundResource(R.drawable.musicicon);
		btnVolume.setBackgroundResource(R.drawable.soundicon);
		btnSetting.setBackgroundResource(R.drawable.settinges);
	}
	/**
	 * Dispatches on the view id. The ifs are independent, but the ids differ, so one click runs at
	 * most one branch.
	 */
	public void onClick(View v) 
	{
		if(v.getId()== R.id.btnCall) 
	    {
			// Toggles by reading the current value (true if unset) and committing its negation.
			// commit writes synchronously, so a call arriving right after sees the new value.
			if(sharedPref.getBoolean("call", true))
			{
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("call", false);
				prefEditor.commit();
				btnCall.setBackgroundResource(R.drawable.off);
			} 
			else
			{
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("call", true);
				prefEditor.commit();
				btnCall.setBackgroundResource(R.drawable.on);
			}
	    }
		if(v.getId()== R.id.btnSMS) 
	    {
			if(sharedPref.getBoolean("sms", true))
			{
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("sms", false);
				prefEditor.commit();
				btnSMS.setBackgroundResource(R.drawable.off);
			} 
			else
			{
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("sms", true);
				prefEditor.commit();
				btnSMS.setBackgroundResource(R.drawable.on);
			}
	    }
		if(v.getId()== R.id.btnContentSMS) 
	    {
			if(sharedPref.getBoolean("smscontent", true))
			{
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("smscontent", false);
				prefEditor.commit();
				btnSMScontent.setBackgroundResource(R.drawable.off);
			} 
			else
			{
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("smscontent", true);
				prefEditor.commit();
				btnSMScontent.setBackgroundResource(R.drawable.on);
			}
	    }
		
		if(v.getId()== R.id.btnRingtone) {
			btnRingtone.setBackgroundResource(R.drawable.pressed_music);
			Intent ringtoneIntent = new Intent(MainActivity.this,EditPreferences.class);
	        startActivity(ringtoneIntent);
		}
		if(v.getId()== R.id.btnVolume) {
			btnVolume.setBackgroundResource(R.drawable.pressed_sound);
			Intent volumeIntent = new Intent(MainActivity.this,VolumeControl.class);
	        startActivity(volumeIntent);
		}
		if(v.getId()== R.id.btnSetting) {
			btnSetting.setBackgroundResource(R.drawable.pressed_settinges);
			Intent intent = new Intent();
			// Opens the system text-to-speech settings screen through its action name, not through
			// a class in this app.
			intent.setAction("com.android.settings.TTS_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		if(v.getId()== R.id.textViewRepeat) {
			RepeatSpeakingOption();
		}
		if(v.getId()== R.id.textViewDelay) {
			DelaySpeakingOption();
		}
	   
	}
	/**
	 * Stores the chosen index, so the dialog reopens with it checked, and the delay in
	 * milliseconds that MyCallReceiver adds to its 4000 ms alarm interval. For example, item 2
	 * stores 2000, giving a 6000 ms repeat.
	 */
	private void DelaySpeakingOption()
	{
		final CharSequence[] items = {" No delay "," 1 second "," 2 seconds "," 3 seconds "," 4 seconds "};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Delay between announcements");
		// The checked item comes from the stored index, which is 0 (no delay) when nothing has
		// been stored yet.
		builder.setSingleChoiceItems(items, sharedPref.getInt("DelaySpeakingOption", 0), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int item)
			{
				// Each case writes the index and the milliseconds in one commit, so the two stored
				// values stay paired.
				switch(item)
				{		
				case 0:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("DelaySpeakingOption", item);
					prefEditor.putInt("DelayInMilliSeconds", 0);
					prefEditor.commit();
				}
				break;
				case 1:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("DelaySpeakingOption", item);
					prefEditor.putInt("DelayInMilliSeconds", 1000);
					prefEditor.commit();
				}
				break;
				case 2:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("DelaySpeakingOption", item);
					prefEditor.putInt("DelayInMilliSeconds", 2000);
					prefEditor.commit();
				}
				break;
				case 3:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("DelaySpeakingOption", item);
					prefEditor.putInt("DelayInMilliSeconds", 3000);
					prefEditor.commit();
				}
				break;
				case 4:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("DelaySpeakingOption", item);
					prefEditor.putInt("DelayInMilliSeconds", 4000);
					prefEditor.commit();
				}
				break;
				}
				// choiceDialog is assigned below, before show(). The listener only runs after
				// show(), so the field is set by the time it is used.
				choiceDialog.dismiss();
			}
		});
		choiceDialog = builder.create();
		choiceDialog.show();
	}
	/**
	 * Stores the chosen index and the repeat limit that AlarmReceiver compares its counter
	 * against. Item 0 stores 100, the same value AlarmReceiver uses when nothing is stored, so
	 * "continuously" means up to 100 alarm-driven restarts. Items 1 to 6 store their own number.
	 */
	private void RepeatSpeakingOption()
	{
		final CharSequence[] items = {" Continuously Announce "," 1 "," 2 "," 3 "," 4 "," 5 "," 6 "};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Repeat Caller Name");
		builder.setSingleChoiceItems(items, sharedPref.getInt("RepeatSpeakingOption", 0), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int item)
			{
				switch(item)
				{
				case 0:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("RepeatSpeakingOption", item);
					prefEditor.putInt("RepeatSpeakCount", 100);
					prefEditor.commit();
				}
				break;
				case 1:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("RepeatSpeakingOption", item);
					prefEditor.putInt("RepeatSpeakCount", 1);
					prefEditor.commit();
				}
				break;
				case 2:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("RepeatSpeakingOption", item);
					prefEditor.putInt("RepeatSpeakCount", 2);
					prefEditor.commit();
				}
				break;
				case 3:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("RepeatSpeakingOption", item);
					prefEditor.putInt("RepeatSpeakCount", 3);
					prefEditor.commit();
				}
				break;
				case 4:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("RepeatSpeakingOption", item);
					prefEditor.putInt("RepeatSpeakCount", 4);
					prefEditor.commit();
				}
				break;
				case 5:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("RepeatSpeakingOption", item);
					prefEditor.putInt("RepeatSpeakCount", 5);
					prefEditor.commit();
				}
				break;
				case 6:
				{
					prefEditor = sharedPref.edit();
					prefEditor.putInt("RepeatSpeakingOption", item);
					prefEditor.putInt("RepeatSpeakCount", 6);
					prefEditor.commit();
				}
				break;
				}
				choiceDialog.dismiss();
			}
		});
		choiceDialog = builder.create();
		choiceDialog.show();
	}
	/**
	 * Item 0 opens this app's store page, item 1 opens the publisher's app list, and item 2
	 * finishes the activity.
	 */
	protected void BackPressOptions()
	{
		final CharSequence[] items = {"Rate me 5 stars","More Free Apps","Quit App"};
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(R.string.app_name);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				
				
				if (item ==0) {
					String appPackageName = getPackageName();  
                    // The market scheme needs a store app to handle it. If none does,
                    // ActivityNotFoundException sends the user to the same page over the web
                    // instead.
                    try {
                     
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ appPackageName)));
                        }catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ appPackageName)));
                    }
                
				}
				else if (item ==1)
                {
                    try{
                    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:The+Next+Studio+Apps")));
                        }catch(ActivityNotFoundException e){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=The+Next+Studio+Apps")));
                        }
                          
                }
					else if (item ==2) {					  
			    	 // Ends only this activity; a service that is already running keeps going.
			    	 finish();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
}
