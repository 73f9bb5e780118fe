/*
 * Service that speaks the caller's name once per start. onCreate builds the TextToSpeech engine.
 * onInit sets UK English and, if the "call" flag is on, looks up MyCallReceiver.incomingNumber in
 * the contacts and speaks the name or an unknown-caller line. When the utterance finishes the
 * service stops itself and onDestroy shuts the engine down; AlarmReceiver restarts the service to
 * repeat.
 */
package com.ixrenia.caller.name.announcer.sms.and.call;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TTS_call extends Service implements
		TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener {

	private TextToSpeech mTts;
	/**
	 * Cleared by MyCallReceiver when the call ends or is answered. While it is false, a lookup
	 * requests the service's own stop before speaking.
	 */
	static boolean callRinging = true;
	private SharedPreferences sharedPref;

	@Override
	public void onCreate() {
		mTts = new TextToSpeech(this, this);
		mTts.setOnUtteranceCompletedListener(this);
		sharedPref = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
	}

	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = mTts.setLanguage(Locale.UK);
			// With missing or unsupported UK voice data nothing is spoken, so no completion
			// callback arrives to stop the service.
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
			} else {
				if (sharedPref.getBoolean("call", true)) {
					getContactName(MyCallReceiver.incomingNumber);
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onUtteranceCompleted(String uttId) {

		stopSelf();
	}

	@Override
	public void onDestroy() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void getContactName(String phoneNumber) {
		String name = "";
		// Any lookup failure is swallowed. name then stays empty, so any number but an empty one,
		// a missing one included, gets the unknown-caller line instead.
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber));
			Cursor cursor = getContentResolver().query(uri,
					new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);

			while (cursor.moveToNext()) {
				name = cursor.getString(cursor
						.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				if (!callRinging) {
					stopService(new Intent(TTS_call.this, TTS_call.class));
				}
				// QUEUE_FLUSH drops anything still queued, so a repeat replaces the previous
				// speech. The "call" id is what reaches onUtteranceCompleted.
				mTts.speak(cursor.getString(cursor
						.getColumnIndex(PhoneLookup.DISPLAY_NAME))
						+ " is calling you.",
						TextToSpeech.QUEUE_FLUSH, null, "call");
			}
			cursor.close();
		} catch (Exception e) {
		}

		// No matching contact: announce an unknown caller
		if ("".equalsIgnoreCase(phoneNumber) == false && name == "") {
			if (!callRinging) {
				stopService(new Intent(TTS_call.this, TTS_call.class));
			}
			mTts.speak("An UnKnown is calling you.", TextToSpeech.QUEUE_FLUSH,
					null, "call");
		}
	}
}
