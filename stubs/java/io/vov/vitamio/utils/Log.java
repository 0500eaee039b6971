// Stand-in for the Vitamio video renderer, not rebuilt: its log helper, handed on to android.util.Log.
package io.vov.vitamio.utils;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
