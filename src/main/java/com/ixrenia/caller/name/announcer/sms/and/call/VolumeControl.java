package com.ixrenia.caller.name.announcer.sms.and.call;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.SeekBar;

/**
 * Volume screen opened by the home screen's volume button. One bar per stream the app's sounds
 * use: ring, notification and alarm (the sounds EditPreferences sets) and music (the stream
 * TTS_call speaks the caller's name on).
 */
public class VolumeControl extends Activity implements SeekBar.OnSeekBarChangeListener {
	private AudioManager am;
	private SeekBar seekBarRing, seekBarNotification, seekBarAlarm, seekBarMusic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_control);

		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		seekBarRing = (SeekBar) findViewById(R.id.seekBarRing);
		seekBarNotification = (SeekBar) findViewById(R.id.seekBarNotification);
		seekBarAlarm = (SeekBar) findViewById(R.id.seekBarAlarm);
		seekBarMusic = (SeekBar) findViewById(R.id.seekBarMusic);

		initBar(seekBarRing, AudioManager.STREAM_RING);
		initBar(seekBarNotification, AudioManager.STREAM_NOTIFICATION);
		initBar(seekBarAlarm, AudioManager.STREAM_ALARM);
		initBar(seekBarMusic, AudioManager.STREAM_MUSIC);
	}

	private void initBar(SeekBar bar, int stream) {
		bar.setMax(am.getStreamMaxVolume(stream));
		bar.setProgress(am.getStreamVolume(stream));
		bar.setOnSeekBarChangeListener(this);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.seekBarRing) {
			am.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
		}
		if (seekBar.getId() == R.id.seekBarNotification) {
			am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
		}
		if (seekBar.getId() == R.id.seekBarAlarm) {
			am.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
		}
		if (seekBar.getId() == R.id.seekBarMusic) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
