/*
 * Drives an incoming call through the app under Robolectric. A PHONE_STATE_CHANGED broadcast goes
 * to the app, the alarm it schedules is fired from the shadow alarm manager, and the TTS_call
 * starts that follow are counted. A fresh TTS_call is then run with a hand-fired engine init to
 * read what it spoke. Settings are written to the SpeakCallerName preferences file before the
 * broadcast that should read them; MainActivityTest shows the home screen writing to that same
 * file.
 */
package com.ixrenia.caller.name.announcer.sms.and.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.android.providers.contacts.ContactsProvider;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowTextToSpeech;

/** An incoming call, from the PHONE_STATE broadcast to the spoken name. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		// These are static fields, so they are set before each test instead of keeping whatever an
		// earlier test or call left in them.
		MyCallReceiver.countRepeatSpeakingName = 1;
		MyCallReceiver.incomingNumber = null;
		TTS_call.callRinging = true;
		// Lets the shadow engine report Locale.UK as an available language.
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		// The provider matches numbers with PhoneNumberUtils.compare, so the stored 555-1234 is
		// found for the broadcast number 5551234.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts")
				.addContact("Alice", "555-1234");
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		// Idling the main looper delivers the broadcast before the method returns, so callers can
		// assert on alarms and services straight away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fires the ring's alarm and returns the services it started. */
	private int fireAlarm() {
		// Takes the earliest scheduled alarm, which the ring set, and fires it; idling then runs
		// whatever the alarm delivers.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		int started = 0;
		Intent service;
		// Drains every service start recorded since the last drain; a start that is not TTS_call
		// fails the test, so the count covers only TTS_call starts.
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			assertEquals(TTS_call.class.getName(), service.getComponent().getClassName());
			started++;
		}
		return started;
	}

	/** Runs TTS_call until its engine is ready and returns what it spoke. */
	private String announce(ServiceController<TTS_call> service) {
		service.create();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// onInit is invoked by hand with SUCCESS to play the engine becoming ready, and the looper
		// is idled so work posted from it runs.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(Looper.getMainLooper()).idle();
		// Null when nothing was spoken, which callToggleOffSpeaksNothing relies on.
		return shadowOf(tts).getLastSpokenText();
	}

	@Test
	public void ringingAnnouncesTheCallerAndStops() {
		prefs.edit().putInt("DelayInMilliSeconds", 2000).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// With DelayInMilliSeconds at 2000, the ring's alarm is expected to repeat every 6000 ms
		// and to wake the device.
		assertEquals(6000, alarm.getIntervalMs());
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(1, fireAlarm());

		// A service built here plays the TTS_call that the alarm asked to start; it should speak
		// the contact's name and then stop itself.
		ServiceController<TTS_call> service = Robolectric.buildService(TTS_call.class);
		assertEquals("Alice is calling you.", announce(service));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void unknownAndWithheldNumbersAreAnnouncedAsUnknown() {
		// 5559999 matches no stored contact, and null is a withheld number; both get the unknown
		// announcement. The second pass runs without resetting what the first left behind.
		for (String number : new String[] { "5559999", null }) {
			phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
			assertEquals("An UnKnown is calling you.", announce(Robolectric.buildService(TTS_call.class)));
		}
	}

	@Test
	public void idleAndOffhookCancelTheAlarmAndStopTheService() {
		for (String end : new String[] { TelephonyManager.EXTRA_STATE_IDLE,
				TelephonyManager.EXTRA_STATE_OFFHOOK }) {
			phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
			assertEquals(1, alarms.getScheduledAlarms().size());
			// Either end state must remove the scheduled alarm and stop TTS_call; each pass rings
			// first, so each end state is checked from a ringing start.
			phoneState(end, "5551234");
			assertTrue(alarms.getScheduledAlarms().isEmpty());
			assertEquals(TTS_call.class.getName(),
					shadowOf(app).getNextStoppedService().getComponent().getClassName());
		}
	}

	@Test
	public void emptyNumberSchedulesNothing() {
		// An empty number, unlike a null one, schedules no alarm at all, and TTS_call is still
		// told to stop.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "");
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(TTS_call.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void callToggleOffSpeaksNothing() {
		// With the call toggle stored off, the announcement speaks nothing, so announce returns
		// null.
		prefs.edit().putBoolean("call", false).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		assertNull(announce(Robolectric.buildService(TTS_call.class)));
	}

	@Test
	public void silentRingerStartsNoAnnouncement() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		// With the ringer silent, firing the ring's alarm starts no TTS_call.
		assertEquals(0, fireAlarm());
	}

	@Test
	public void repeatCountLimitsTheAnnouncementsOfARing() {
		prefs.edit().putInt("RepeatSpeakCount", 2).commit();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		// With RepeatSpeakCount at 2 and the counter reset to 1 in setUp, the first two firings
		// each start TTS_call and the third starts none.
		assertEquals(1, fireAlarm());
		assertEquals(1, fireAlarm());
		assertEquals(0, fireAlarm());
	}
}
