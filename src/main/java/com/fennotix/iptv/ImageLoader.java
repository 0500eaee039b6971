/*
 * Loads an image from a URL on a new thread and posts the result back to the main thread through a
 * Handler. The view's tag records the latest requested URL, so a slower earlier download cannot
 * overwrite a newer one.
 */
package com.fennotix.iptv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a logo off the UI thread and shows it in the view. A recycled view shows only the image
 * of the URL it was last given.
 */
public class ImageLoader {
	private Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The tag is set before the thread starts, so the newest call always owns the view.
		imageView.setTag(url);
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream is = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					// A failed download leaves bitmap null, and the view keeps whatever it showed
					// before.
					Log.d("", "Logo yuklenemedi:" + url);
				}
				final Bitmap resim = bitmap;
				handler.post(new Runnable() {
					public void run() {
						// This check runs on the main thread, comparing against the tag as it is
						// when the result arrives.
						if (resim != null && url.equals(imageView.getTag()))
							imageView.setImageBitmap(resim);
					}
				});
			}
		}).start();
	}
}
