/*
 * Starts the package's launcher activity under Robolectric. It then idles the main looper so
 * posted work runs, and prints every visible non-empty text of the activity window. If a dialog is
 * showing, its texts are printed too. Both windows are drawn into one ARGB bitmap, the dialog
 * centred on the activity, and saved as a PNG.
 */
package com.fennotix.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the host's part and no more. It starts the package's launcher activity under
 * Robolectric, prints the texts on its first screen (an open dialog's included) and writes the
 * window to target/screen.png. README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class is resolved from the manifest's launch intent, so the entry screen is
		// not named here.
		Class<? extends Activity> ekran_sinifi = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(ekran_sinifi, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View ekran = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getLocalClassName() + " ==");
		yazilari_yaz(ekran);
		Bitmap resim = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resim);
		ekran.draw(canvas);

		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View pencere = dialog.getWindow().getDecorView();
			System.out.println("== dialog ==");
			yazilari_yaz(pencere);
			// This offset centres the dialog. For example, an 800×480 screen with a 400×300 dialog
			// is shifted by (200, 90).
			canvas.translate((ekran.getWidth() - pencere.getWidth()) / 2f, (ekran.getHeight() - pencere.getHeight()) / 2f);
			pencere.draw(canvas);
		}
		// FileOutputStream fails with an exception when the target folder does not exist.
		try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
			resim.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("== target/screen.png ==");
	}

	static void yazilari_yaz(View view) {
		// isShown also checks the view's ancestors, so a hidden branch is skipped as a whole. The
		// walk is depth-first in child order.
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence yazi = ((TextView) view).getText();
			if (yazi.length() > 0)
				System.out.println(yazi);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				yazilari_yaz(((ViewGroup) view).getChildAt(i));
	}
}
