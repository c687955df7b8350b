/*
 * Stand-in fuer das alte AdMob-SDK (com.google.ads.AdView), das kein Paket-Repository anbietet.
 * Werbung wird nicht nachgebaut: ein unsichtbarer View, damit die Bildschirme ihn in bannerLayout
 * einfuegen koennen; er zeigt keine Werbung und nutzt kein Netz.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setVisibility(GONE);
	}

	/** Laedt nichts */
	public void loadAd(AdRequest request) {
	}

	/** Gibt nichts frei */
	public void destroy() {
	}
}
