/*
 * Shows the preference screen built from R.xml.preferences and copies the chosen ringtone,
 * notification and alarm sounds into the system defaults. The copy runs when the screen comes to
 * the front and again when it leaves, so picks made on the screen reach the system as soon as the
 * user moves away. Each key is read from the default preferences file and applied only if it is
 * present.
 */
package com.ixrenia.caller.name.announcer.sms.and.call;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class EditPreferences extends PreferenceActivity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {    
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);         
    }
	
    @Override
    protected void onResume() {
        super.onResume();
        // These values come from the default preferences file, not from "SpeakCallerName". A key
        // with no stored value leaves its system default as it is.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        // The fallback string is parsed but never applied, because the contains check gates the
        // write.
        Uri ringtone = Uri.parse(prefs.getString("ringtone", "<unset>"));
        if (prefs.contains("ringtone"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringtone);

        ringtone = Uri.parse(prefs.getString("notification", "<unset>"));
        if (prefs.contains("notification"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, ringtone);

        ringtone = Uri.parse(prefs.getString("alarm", "<unset>"));
        if (prefs.contains("alarm"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, ringtone);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same three writes as in onResume, so a pick made just before leaving the screen is
        // applied without waiting for the next resume.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        Uri ringtone = Uri.parse(prefs.getString("ringtone", "<unset>"));
        if (prefs.contains("ringtone"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringtone);

        ringtone = Uri.parse(prefs.getString("notification", "<unset>"));
        if (prefs.contains("notification"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, ringtone);

        ringtone = Uri.parse(prefs.getString("alarm", "<unset>"));
        if (prefs.contains("alarm"))
            RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM, ringtone);
    }
}
