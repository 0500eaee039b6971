// Stand-in for the Vitamio video renderer, not rebuilt: the stand-in needs no native libraries, so they are always ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity context) {
		// Always true; Vitamio's check returns false until its native libraries have been set up.
		return true;
	}
}
