/*
 * Stand-in fuer das alte AdMob-SDK (com.google.ads.AdSize), das kein Paket-Repository anbietet.
 * Werbung wird nicht nachgebaut; nur die Groesse, die die Bildschirme angeben.
 */
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
