// Stand-in for the Vitamio video renderer, not rebuilt: it decodes nothing. setVideoURI opens a connection to the URI
// off the UI thread and then reports, on the UI thread, prepared when it opened or the error when it could not.
// start, stopPlayback and the setters keep their state only.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.InputStream;
import java.net.URL;

public class VideoView extends SurfaceView {
	public static final int VIDEO_LAYOUT_STRETCH = 2;

	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	private MediaController mediaController;
	private Uri uri;
	private boolean playing;
	private long position;
	private int videoLayout;
	private int bufferSize;
	// Each setVideoURI or stopPlayback starts a new opening; a report from an older one is dropped.
	private int opening;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(final Uri uri) {
		this.uri = uri;
		final int thisOpening = ++opening;
		new Thread(new Runnable() {
			public void run() {
				boolean opened;
				try {
					InputStream in = new URL(uri.toString()).openStream();
					in.close();
					opened = true;
				} catch (Exception e) {
					opened = false;
				}
				final boolean prepared = opened;
				handler.post(new Runnable() {
					public void run() {
						if (thisOpening != opening)
							return;
						if (prepared) {
							if (onPreparedListener != null)
								onPreparedListener.onPrepared(mediaPlayer);
						} else if (onErrorListener != null) {
							onErrorListener.onError(mediaPlayer, 1, 0);
						}
					}
				});
			}
		}).start();
	}

	public void start() {
		playing = true;
	}

	public void stopPlayback() {
		playing = false;
		opening++;
	}

	public void seekTo(long msec) {
		// Only records the position and never calls onSeekCompleteListener, whereas Vitamio's
		// VideoView seeks and then reports completion to it.
		position = msec;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		onSeekCompleteListener = l;
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
	}

	public void setVideoLayout(int layout, float aspectRatio) {
		// aspectRatio is ignored and nothing is laid out again; Vitamio's VideoView uses both to
		// size the picture.
		videoLayout = layout;
	}

	public void setBufferSize(int size) {
		bufferSize = size;
	}
}
