/*
 * Stand-in fuer svg-android (com.larvalabs.svgandroid.SVG), das kein Paket-Repository anbietet.
 * Kein SVG-Renderer: haelt das Picture, das SVGParser aus der einen Form der Datei zeichnet.
 */
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public class SVG {

	private final Picture picture;

	SVG(Picture picture) {
		this.picture = picture;
	}

	public Picture getPicture() {
		return picture;
	}

	public PictureDrawable createPictureDrawable() {
		return new PictureDrawable(picture);
	}
}
