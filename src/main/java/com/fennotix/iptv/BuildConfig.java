package com.fennotix.iptv;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
