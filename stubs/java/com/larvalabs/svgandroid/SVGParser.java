/*
 * Stand-in fuer svg-android (com.larvalabs.svgandroid.SVGParser), das kein Paket-Repository anbietet.
 * Kein SVG-Renderer: liest aus der Raw-Ressource nur die Groesse des <svg> (width/height, sonst viewBox)
 * und die eine Form <rect> oder <circle> mit ihrer fill-Farbe und zeichnet sie in ein Picture.
 */
package com.larvalabs.svgandroid;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SVGParser {

	public static SVG getSVGFromResource(Resources resources, int rawId) {
		InputStream in = resources.openRawResource(rawId);
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, null);
			Picture picture = new Picture();
			Canvas canvas = null;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				if ("svg".equals(tag)) {
					float width = number(parser, "width");
					float height = number(parser, "height");
					String viewBox = parser.getAttributeValue(null, "viewBox");
					if ((width == 0 || height == 0) && viewBox != null) {
						String[] box = viewBox.trim().split("[\\s,]+");
						width = Float.parseFloat(box[2]);
						height = Float.parseFloat(box[3]);
					}
					canvas = picture.beginRecording(Math.round(width), Math.round(height));
				} else if (canvas != null && ("rect".equals(tag) || "circle".equals(tag))) {
					String fill = parser.getAttributeValue(null, "fill");
					paint.setColor(fill == null ? Color.BLACK : Color.parseColor(fill.trim()));
					if ("rect".equals(tag)) {
						float x = number(parser, "x");
						float y = number(parser, "y");
						canvas.drawRect(x, y, x + number(parser, "width"), y + number(parser, "height"), paint);
					} else {
						canvas.drawCircle(number(parser, "cx"), number(parser, "cy"), number(parser, "r"), paint);
					}
					// Only the first rect or circle is drawn and every later element is ignored,
					// unlike svg-android, which renders the whole document.
					break;
				}
			}
			if (canvas == null) {
				// svg-android reports unreadable input with its own SVGParseException; this stub
				// throws IllegalArgumentException instead.
				throw new IllegalArgumentException("Kein <svg> in Ressource " + rawId);
			}
			picture.endRecording();
			return new SVG(picture);
		} catch (XmlPullParserException e) {
			throw new IllegalArgumentException("SVG-Ressource " + rawId + " nicht lesbar", e);
		} catch (IOException e) {
			throw new IllegalArgumentException("SVG-Ressource " + rawId + " nicht lesbar", e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nichts zu tun
			}
		}
	}

	/*
	 * Zahlenwert eines Attributs ohne Einheit "px" (0, wenn es fehlt)
	 */
	private static float number(XmlPullParser parser, String attribute) {
		String value = parser.getAttributeValue(null, attribute);
		if (value == null) {
			return 0;
		}
		return Float.parseFloat(value.trim().replace("px", ""));
	}
}
