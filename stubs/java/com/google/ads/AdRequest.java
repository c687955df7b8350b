/*
 * Stand-in fuer das alte AdMob-SDK (com.google.ads.AdRequest), das kein Paket-Repository anbietet.
 * Werbung wird nicht nachgebaut; eine leere Anfrage, die AdView.loadAd annimmt.
 */
package com.google.ads;

public class AdRequest {
}
