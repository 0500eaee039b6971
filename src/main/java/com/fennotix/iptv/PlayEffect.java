/*
 * Plays a raw sound resource by address in a fresh platform MediaPlayer and releases it on
 * completion or on stopEffect.
 */
package com.fennotix.iptv;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;

public class PlayEffect extends Activity implements
		android.media.MediaPlayer.OnCompletionListener {
	android.media.MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void playEffect() {
		// Frees any earlier player first, so only one is held at a time.
		stopEffect();
		mp = android.media.MediaPlayer.create(this,
				Uri.parse("android.resource://com.example.tvgoo/raw/radio_effect3"));
		mp.setOnCompletionListener(this);

		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mp.start();
	}

	public void stopEffect() {
		if (mp != null) {
			mp.release();
			mp = null;

		}
	}

	/**
	 * Nulls mp after release so that a later stopEffect does not release it again.
	 */
	public void onCompletion(android.media.MediaPlayer mpl) {
		if (mp != null) {
			mp.release();
			mp = null;

		}

	}
}
