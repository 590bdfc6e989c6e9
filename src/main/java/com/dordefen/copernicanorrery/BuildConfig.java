package com.dordefen.copernicanorrery;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
