/*
 * Opens the ringtone screen (EditPreferences) and the volume screen (VolumeControl) the way a user
 * reaches them. The test clicks the home screen's button and starts the intent the click produced.
 * It then checks that the screens write to the system: default ringtone URIs for three types, and
 * stream volumes for the bars.
 */
package com.ixrenia.caller.name.announcer.sms.and.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ringtone and volume screens, opened from the home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SoundScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private <T extends Activity> T openFromHome(int button, Class<T> screen) {
		MainActivity home = MainActivityTest.launch(context);
		home.findViewById(button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// setup() runs the screen through resume, so work done on start or resume has happened
		// when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void editPreferencesPushesTheStoredPicksToTheSystemDefaults() {
		String[] keys = { "ringtone", "notification", "alarm" };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION,
				RingtoneManager.TYPE_ALARM };
		// With no pick stored, entering and leaving the screen keeps the system defaults.
		Uri system = Uri.parse("content://media/internal/audio/media/5");
		for (int type : types) {
			RingtoneManager.setActualDefaultRingtoneUri(context, type, system);
		}
		// Paused as well, so anything the screen does on leaving has also run before the check.
		Robolectric.buildActivity(EditPreferences.class).setup().pause();
		for (int type : types) {
			assertEquals(system, RingtoneManager.getActualDefaultRingtoneUri(context, type));
		}

		for (int i = 0; i < keys.length; i++) {
			// Picks go to the default shared preferences, not the SpeakCallerName file; i + 10
			// gives ringtone …/10, notification …/11 and alarm …/12.
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putString(keys[i], "content://media/internal/audio/media/" + (i + 10)).commit();
		}
		// Only set up, not paused, so the picks must already be applied once the screen has
		// resumed.
		openFromHome(R.id.btnRingtone, EditPreferences.class);
		for (int i = 0; i < keys.length; i++) {
			assertEquals(Uri.parse("content://media/internal/audio/media/" + (i + 10)),
					RingtoneManager.getActualDefaultRingtoneUri(context, types[i]));
		}
	}

	@Test
	public void volumeBarsSetTheirStreams() {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Set before the screen opens, so the alarm bar's starting position can be checked against
		// it.
		am.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
		VolumeControl screen = openFromHome(R.id.btnVolume, VolumeControl.class);

		SeekBar alarm = screen.findViewById(R.id.seekBarAlarm);
		assertEquals(2, alarm.getProgress());
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_ALARM), alarm.getMax());

		((SeekBar) screen.findViewById(R.id.seekBarRing)).setProgress(3);
		((SeekBar) screen.findViewById(R.id.seekBarMusic)).setProgress(5);
		// setProgress from code still reaches onProgressChanged, which sets the bar's tagged
		// stream without looking at fromUser, so ring becomes 3 and music 5.
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
