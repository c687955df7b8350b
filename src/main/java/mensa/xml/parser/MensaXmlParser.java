/*
 * Downloads cafeteria menu XML files and turns each dish element into a Gericht with its weekday,
 * calendar date, lunch or dinner slot, type, name, remark codes, three prices and cafeteria name.
 * getMensaData drives the parse and calls the private split helpers for the name and remark text,
 * and getData for the date. Whether the URL contains an underscore decides if the menu's dates are
 * placed in the current week or one week later. createLinkArray builds the URLs for all six
 * cafeteria directories and day files.
 */
package mensa.xml.parser;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import mensa.db.tools.Gericht;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MensaXmlParser {

	/**
	 * Day file names; createLinkArray uses the Monday to Saturday ones, not LINK_HEUTE.
	 */
	static final String LINK_HEUTE = "index.xml";
	static final String LINK_MO = "mo.xml";
	static final String LINK_DI = "di.xml";
	static final String LINK_MI = "mi.xml";
	static final String LINK_DO = "do.xml";
	static final String LINK_Fr = "fr.xml";
	static final String LINK_SA = "sa.xml";
	static final String LINK = "http://www.speiseplan.example/mensa/";

	/**
	 * Each cafeteria has a directory and a "_b" variant; the underscore in the variant is what
	 * searchUrl detects, so getData moves dates from those URLs one week ahead.
	 */
	static final String MENSA_M1 = "kath/";
	static final String MENSA_M1_NEXT = "kath_b/";
	static final String MENSA_M2 = "beeth/";
	static final String MENSA_M2_NEXT = "beeth_b/";
	static final String MENSA_HBK = "hbk/";
	static final String MENSA_HBK_NEXT = "hbk_b/";

	/**
	 * Returns null instead of throwing when anything fails during loading or parsing, so callers
	 * must check for null. Of the key parameters, only KEY_TAG, KEY_ESSEN, KEY_NAME, KEY_REMARK
	 * and KEY_COST are read here.
	 */
	public static ArrayList getMensaData(URL url, int linkCount, String mensaName, String KEY_ESSEN, String KEY_NAME, 
			String KEY_REMARK, String KEY_COST, String KEY_COST_STUD, String KEY_COST_BED, String KEY_COST_GAST, String KEY_TAG,
			String KEY_MITTAG, String KEY_ABEND) throws ConnectException {
		try {
			System.out.println("URL  "+url);
			ArrayList<Gericht> gerichtList = new ArrayList<Gericht>();
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElementUtf8(url);
			// Declared outside both loops, so the count of A dishes carries over from one day
			// element to the next.
			int typeCount = 0;

			NodeList day = doc.getElementsByTagName(KEY_TAG);
			for (int d = 0; d < day.getLength(); d++) {
				Element e1 = (Element) day.item(d);
				String attribut = parser.getAttributeValue(e1, "value");
				// Looked up on the whole document rather than on e1.
				NodeList nl = doc.getElementsByTagName(KEY_ESSEN);
				for (int i = 0; i < nl.getLength(); i++) {
					Gericht gericht = new Gericht();
					gericht.setWeekday(attribut);
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					
					/**
					 * Zählen der A-Gerichte um zwischen abend und mittag zu
					 * unterscheiden. Solange typeCount <= 1 ist, gilt das
					 * Gericht als Mittag, sonst als Abend
					 */
					typeCount = countType(parser.getValue(e, KEY_NAME),
							typeCount);
					// The first A dish raises the count to 1 and stays Mittag; from the second A
					// dish on, every following dish is Abend.
					if (typeCount <=1) {
						gericht.setDaytime("Mittag");
					} else {
						gericht.setDaytime("Abend");
					}
					
					getData(attribut, url.toString(), map, gericht);
					splitNameString(gericht, parser.getValue(e, KEY_NAME));
					splitRemarkString(gericht, parser.getValue(e, KEY_REMARK));
					NodeList preis = parser.getValueMy(e, KEY_COST);
					// Price nodes are read in groups of four, using only the first three of each
					// group as student, staff and guest price; if several groups exist, the last
					// group's values remain.
					for (int j = 0; j < preis.getLength(); j += 4) {
						gericht.setPrice_stud(parser.getElementValue(preis.item(j)));
						gericht.setPrice_bed(parser.getElementValue(preis.item(j + 1)));
						gericht.setPrice_gast(parser.getElementValue(preis.item(j + 2)));
					}

					// setzen der mensa
					switch (linkCount) {
					case 0:
					case 1:
						gericht.setMensa_name("Mensa 1");
						break;
					case 2:
					case 3:
						gericht.setMensa_name("Mensa 2");
						break;
					case 4:
					case 5:
						gericht.setMensa_name("HBK");
						break;
					}
					
					// GERICHT DATA ADD LIST
					gerichtList.add(gericht);
				} // for i
			} // day
			return gerichtList;
		} catch (Exception e) {
			System.out.println("problem beim laden von URL : "
					+ e.getMessage());
			return null;
		}
	}

	private static void splitNameString(Gericht g, String s) {
		// "A: Nudeln" gives type "A" and name "Nudeln"; substring(1) drops the space after the
		// colon. With several colons, the last part becomes the name.
		String[] result = s.split("\\:");
		for (int i = 0; i < result.length; i++) {
			if (i == 0) {
				g.setType(result[i]);
			} else {
				g.setName(result[i].substring(1));
				System.out.println("NAME: " + result[i].substring(1));
			}
		}
	}

	private static void splitRemarkString(Gericht g, String s) {
		// Tokens are compared trimmed and case-insensitively but stored untrimmed. For "1,
		// 3,V,xy", kennz becomes "1, 3", zusatz becomes "V", and "xy" is dropped.
		String[] result = s.split("\\,");
		String[] remarkList1 = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11", "12", "13", "14" };
		String[] remarkList2 = { "AT", "S", "R", "V" };
		String leb_zusatz = "";
		String leb_kennz = "";
		// parsen der liste und suchen nach übereinstimmungen von splited
		// String(result) mit den
		// kennzeichen
		for (int i = 0; i < result.length;i++) {
			for (int j = 0; j < remarkList1.length; j++) {		
				if (result[i].trim().equalsIgnoreCase(remarkList1[j].trim())) {
					leb_kennz += result[i] + ",";
				}

			}
		}
		for (int i = 0; i < result.length;i++) {		
			for (int j = 0; j < remarkList2.length; j++) {
				if (result[i].trim().equalsIgnoreCase(remarkList2[j].trim())) {
					leb_zusatz += result[i] + ",";
				}
			}
		}

		// löschen des letzten kommas
		if (leb_kennz.length() >= 2) {
			leb_kennz = leb_kennz.substring(0, leb_kennz.length() - 1);
		}

		if (leb_zusatz.length() >= 2) {
			leb_zusatz = leb_zusatz.substring(0, leb_zusatz.length() - 1);
		}

		g.setLeb_kennz(leb_kennz.trim());
		g.setLeb_zusatz(leb_zusatz.trim());

	}

	private static double stringToDouble(String s) {
		double preis;
		// Converts a decimal comma to a point: "2,50" becomes "2.50", which parses as 2.5. Input
		// with two commas, such as "1,2,3", gives "1.2.3" and makes parseDouble throw
		// NumberFormatException.
		String[] result = s.split("\\,");
		String x = "";

		for (int i = 0; i < result.length; i++) {
			if (i == 0) {
				x = result[i];
			} else
				x += "." + result[i];
		}
		preis = Double.parseDouble(x);

		return preis;

	}

	public static boolean searchUrl(String s) {
		if (s.indexOf("_") != -1) {
			return true;
		} else
			return false;
	}

	public static void getData(String weekday, String url,
			HashMap<String, String> map, Gericht g) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
		String formattedDate = df.format(c.getTime());
		// Formatting with the German locale is required because the day names below are German.
		SimpleDateFormat dfmt = new SimpleDateFormat("EEEE", Locale.GERMANY);
		String heute = dfmt.format(c.getTime());
		Date now = new Date();
		c.setTime(now);
		String[] days = { "Montag", "Dienstag", "Mittwoch", "Donnerstag",
				"Freitag", "Samstag" };
		// x is today's weekday and y is the menu's weekday, each from 1 for Montag to 6 for
		// Samstag. Sonntag or an unknown name leaves the value at 0.
		int x = 0;
		int y = 0;
		int count = 0;
		for (int i = 0; i < days.length; i++) {

			if (heute.equalsIgnoreCase(days[0])) {
				x = 1;
			} else if (heute.equalsIgnoreCase(days[1])) {
				x = 2;
			} else if (heute.equalsIgnoreCase(days[2])) {
				x = 3;
			} else if (heute.equalsIgnoreCase(days[3])) {
				x = 4;
			} else if (heute.equalsIgnoreCase(days[4])) {
				x = 5;
			} else if (heute.equalsIgnoreCase(days[5])) {
				x = 6;
			}

			if (weekday.equalsIgnoreCase(days[0])) {
				y = 1;
			} else if (weekday.equalsIgnoreCase(days[1])) {
				y = 2;
			} else if (weekday.equalsIgnoreCase(days[2])) {
				y = 3;
			} else if (weekday.equalsIgnoreCase(days[3])) {
				y = 4;
			} else if (weekday.equalsIgnoreCase(days[4])) {
				y = 5;
			} else if (weekday.equalsIgnoreCase(days[5])) {
				y = 6;
			}
		}
		System.out.println("XXXXXXXXXXXXXXXXXX "+x);
		System.out.println("YYYYYYYYYYYYYYYYYY "+y);
		// Without an underscore the date falls in the current week. Example: today Mittwoch (x=3)
		// and menu Freitag (y=5) give +2 days, while menu Montag (y=1) gives -2 days.
		if (weekday.equalsIgnoreCase(heute) && !searchUrl(url)) {
			now = c.getTime();
			formattedDate = df.format(now);
			g.setDate(formattedDate);
			System.out.println("DATA1 heute "+ formattedDate);
			g.setUpdate_date(now);
		}
		else if(x==y && searchUrl(url)){
			count = 7;
			c.add(Calendar.DATE, count);
			now = c.getTime();
			formattedDate = df.format(now);
			g.setDate(formattedDate);
			System.out.println("DATA1 x=y "+ formattedDate);
			g.setUpdate_date(now);
		}
		else if (x < y && !searchUrl(url)) {
			count = y - x;
			c.add(Calendar.DATE, count);
			now = c.getTime();
			formattedDate = df.format(now);
			g.setDate(formattedDate);
			System.out.println("DATA1 x<y false"+ formattedDate);
			g.setUpdate_date(now);
		} 
		else if (x > y && !searchUrl(url)) {
			count = x - y;
			c.add(Calendar.DATE, -count);
			now = c.getTime();
			formattedDate = df.format(now);
			g.setDate(formattedDate);
			System.out.println("DATA1 x>y false"+ formattedDate);
			g.setUpdate_date(now);
		} 
		else if (x < y && searchUrl(url)) {
			count = 7 + y - x;
			c.add(Calendar.DATE, count);
			now = c.getTime();
			formattedDate = df.format(now);
			g.setDate(formattedDate);
			System.out.println("DATA1 x<y true"+ formattedDate);
			g.setUpdate_date(now);
		} else if (x > y && searchUrl(url)) {
			count = x - y;
			c.add(Calendar.DATE, 7-count);
			now = c.getTime();
			formattedDate = df.format(now);
			g.setDate(formattedDate);
			System.out.println("DATA1 x>y url true "+ formattedDate);
			g.setUpdate_date(now);
		}
	}

	/**
	 * Skips text and comment nodes between elements; returns null when no later sibling is an
	 * element.
	 */
	public static Element getNextSiblingElement(Node node) {
		Node sibling;
		for (sibling = node.getNextSibling(); sibling != null; sibling = sibling
				.getNextSibling())
			if (sibling.getNodeType() == Node.ELEMENT_NODE)
				return (Element) sibling;
		return null;
	}

	/**
	 * Returns the first child element whose name equals any entry in elementNames, or null when
	 * none matches.
	 */
	public static Element getFirstChildElement(Node parent, String elementNames[]) {
		for (Node child = parent.getFirstChild(); child != null; child = child
				.getNextSibling())
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				for (int i = 0; i < elementNames.length; i++) {
					if (child.getNodeName().equals(elementNames[i]))
						return (Element) child;
				}
			}
		return null;
	}

	/**
	 * 
	 * @param s  enthält nodeValue des XML tags
	 * @param x zählervariable zur zählung der A typen
	 * @return der um eins erhöhte zähler, wenn s ein A-Gericht ist, sonst x
	 */
	private static int countType(String s, int x) {

		// Only the part before the first colon is checked, and without trimming, so "A: Suppe"
		// counts but " A: Suppe" or "A : Suppe" does not.
		String[] result = s.split("\\:");
		for (int i = 0; i < result.length; i++) {
			if (i == 0 && result[i].equalsIgnoreCase("A")) {
				x++;
				break;
			}
		}
		return x;
	}

	/**
	 * Builds 36 URLs as link + "/" + directory + "/" + day file. They are grouped by day: all six
	 * directories for Montag first, then all six for Dienstag, and so on.
	 */
	public static ArrayList createLinkArray(String link) throws MalformedURLException {
		String linkDays[] = { LINK_MO, LINK_DI, LINK_MI, LINK_DO, LINK_Fr, LINK_SA };
		String linkMensen[] = { "kath", "kath_b", "beeth", "beeth_b", "hbk", "hbk_b" };
		ArrayList<URL> linkList = new ArrayList<URL>();

		for (int i = 0; i < linkMensen.length; i++) {
			for (int j = 0; j < linkDays.length; j++) {
				String s = link + "/" + linkMensen[j] + "/" + linkDays[i];
				URL url = new URL(s);
				linkList.add(url);
			}
		}
		return linkList;

	}

}
