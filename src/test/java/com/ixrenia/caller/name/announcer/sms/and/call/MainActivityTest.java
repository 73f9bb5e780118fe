/*
 * Launches the home screen with the launcher intent and drives it by clicks: the three on/off
 * buttons, the repeat and delay choice dialogs, the shortcut buttons and the dialog that back
 * brings up. Each test checks what lands in the SpeakCallerName preferences file, which drawable a
 * button shows, or which intent the activity starts. launch is static and package-visible, so
 * SoundScreensTest can start the home screen the same way.
 */
package com.ixrenia.caller.name.announcer.sms.and.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);

	/**
	 * Starts the activity with the intent the launcher would send; setup() takes it through
	 * create, start and resume and makes it visible.
	 */
	static MainActivity launch(Context context) {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private static int backgroundOf(MainActivity activity, int id) {
		// Reads the resource id the background drawable was built from, so tests can tell
		// R.drawable.on from R.drawable.off.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static AlertDialog openDialog(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Takes the newest dialog shown, which the click is expected to have opened.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void togglesShowAndFlipTheirStoredState() {
		prefs.edit().putBoolean("sms", false).commit();
		MainActivity activity = launch(context);
		assertEquals(MainActivity.class.getName(), activity.getComponentName().getClassName());

		int[] ids = { R.id.btnCall, R.id.btnSMS, R.id.btnContentSMS };
		String[] keys = { "call", "sms", "smscontent" };
		// These are the values the screen should read. sms was written false, while call and
		// smscontent are unset yet count as on, matching the getBoolean default of true below. For
		// example, sms shows the off drawable, one click stores true, and it then shows on.
		boolean[] stored = { true, false, true };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(stored[i] ? R.drawable.on : R.drawable.off, backgroundOf(activity, ids[i]));
			activity.findViewById(ids[i]).performClick();
			assertEquals(!stored[i], prefs.getBoolean(keys[i], true));
			assertEquals(stored[i] ? R.drawable.off : R.drawable.on, backgroundOf(activity, ids[i]));
		}
	}

	@Test
	public void repeatAndDelayDialogsStoreTheChoice() {
		MainActivity activity = launch(context);
		// Repeat item 3 is expected to store both the option index and a count of 3; the reopened
		// dialog must check item 3, and item 0 stores a count of 100. The -1 defaults tell an
		// unwritten key from a written one.
		shadowOf(openDialog(activity, R.id.textViewRepeat)).clickOnItem(3);
		assertEquals(3, prefs.getInt("RepeatSpeakingOption", -1));
		assertEquals(3, prefs.getInt("RepeatSpeakCount", -1));
		AlertDialog repeat = openDialog(activity, R.id.textViewRepeat);
		assertEquals(3, repeat.getListView().getCheckedItemPosition());
		shadowOf(repeat).clickOnItem(0);
		assertEquals(100, prefs.getInt("RepeatSpeakCount", -1));

		// Delay item 2 stores option 2 and 2000 ms, and the reopened dialog checks item 2.
		shadowOf(openDialog(activity, R.id.textViewDelay)).clickOnItem(2);
		assertEquals(2, prefs.getInt("DelaySpeakingOption", -1));
		assertEquals(2000, prefs.getInt("DelayInMilliSeconds", -1));
		assertEquals(2, openDialog(activity, R.id.textViewDelay).getListView().getCheckedItemPosition());
	}

	@Test
	public void shortcutsOpenTheirScreens() {
		MainActivity activity = launch(context);
		activity.findViewById(R.id.btnRingtone).performClick();
		assertEquals(EditPreferences.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnVolume).performClick();
		assertEquals(VolumeControl.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btnSetting).performClick();
		// The settings button is checked by its action alone, since it targets the system
		// text-to-speech settings rather than an app class.
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void backOffersRateAndQuit() {
		MainActivity activity = launch(context);
		// With activity checking on, starting an intent that nothing resolves throws, so a browser
		// entry is registered for the store's web address before the rate choice starts it.
		shadowOf(activity.getApplication()).checkActivities(true);
		String web = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

		activity.onBackPressed();
		// Item 0 of the back dialog opens that web address; item 2 finishes the activity.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

		activity.onBackPressed();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertTrue(activity.isFinishing());
	}
}
