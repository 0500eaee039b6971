// Stand-in for the Vitamio video renderer, not rebuilt: the player controls, which the stand-in never shows.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController {
	public MediaController(Context context) {
	}
}
