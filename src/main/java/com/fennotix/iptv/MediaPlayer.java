/*
 * Plays the stream whose address arrives in the "kanal_url" intent extra, full screen and in
 * landscape, in a VideoView. Once the player reports it is prepared, a surface callback is
 * registered, and later surface size changes hide the ly1 layout. The callback also keeps the
 * holder field pointing at the newest surface holder.
 */
package com.fennotix.iptv;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

public class MediaPlayer extends Activity implements
		android.media.MediaPlayer.OnPreparedListener {

	public VideoView mVideoView;
	public LinearLayout ly1;

	public String kanal_url;

	public SurfaceHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tam Ekran Yapma
		setContentView(R.layout.mpvideoview);
		// Full screen and keep-screen-on stay in force for the whole activity, so the display does
		// not sleep during playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mVideoView = (VideoView) findViewById(R.id.videoViewMP);
		holder = mVideoView.getHolder();

		// Surfacechanged icin
		ly1 = (LinearLayout)findViewById(R.id.linearLayout1);

		Bundle extras = getIntent().getExtras();

		// SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists from API 9; older devices get fixed
		// landscape.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

			// for API level 9 and up
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			// for level 8 and lower
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Assumes the intent carries extras; when it has none, extras is null and this call
		// throws.
		kanal_url = extras.getString("kanal_url");

		// A bad address is only logged, and start() below still runs.
		try {
			mVideoView.setOnPreparedListener(MediaPlayer.this);

			Uri raw_uri = Uri.parse(kanal_url);
			mVideoView.setVideoURI(raw_uri);

			

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// VideoView keeps the request to play and begins once the video is prepared.
		mVideoView.start();

	}

	@Override
	public void onPrepared(android.media.MediaPlayer arg0) {

		// Registered only after preparation, so only surface events after that point reach
		// mSHCallback.
		holder.addCallback(mSHCallback);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			MediaPlayer.this.holder = holder;
			Log.d("", "Surface created:");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

			Log.d("Video Size degisti:", String.valueOf(width));

			// Hides the overlay layout once the surface has a size.
			ly1.setVisibility(View.GONE);
		}

	};

}
