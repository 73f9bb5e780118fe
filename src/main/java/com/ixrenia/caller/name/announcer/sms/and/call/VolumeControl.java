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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_control);

		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		initBar(findViewById(R.id.seekBarRing), AudioManager.STREAM_RING);
		initBar(findViewById(R.id.seekBarNotification), AudioManager.STREAM_NOTIFICATION);
		initBar(findViewById(R.id.seekBarAlarm), AudioManager.STREAM_ALARM);
		initBar(findViewById(R.id.seekBarMusic), AudioManager.STREAM_MUSIC);
	}

	/** The bar starts at the stream's volume and keeps the stream in its tag for onProgressChanged. */
	private void initBar(SeekBar bar, int stream) {
		bar.setTag(stream);
		bar.setMax(am.getStreamMaxVolume(stream));
		bar.setProgress(am.getStreamVolume(stream));
		bar.setOnSeekBarChangeListener(this);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		am.setStreamVolume((Integer) seekBar.getTag(), progress, 0);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
