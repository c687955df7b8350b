/*
 * Parses a JSON array of objects into Commentar instances. Gson first reads the input as a list of
 * string-to-string maps; each map's keys are then matched case-insensitively, and numeric fields
 * are converted with the parse methods.
 */
package mensa.tubs.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mensa.db.tools.Commentar;

public class JsonToObject{

	public ArrayList<Commentar> getCommentObject(String jsonObject) {
		ArrayList<Commentar> comentList = new ArrayList<Commentar>();
		Gson gson = new Gson();
		try {
			// The anonymous TypeToken subclass keeps the generic type List<Map<String,String>>
			// available to Gson at runtime.
			Type mapType = new TypeToken<List<Map<String, String>>>() {
			}.getType();
			List<Map<String, String>> tempList = gson.fromJson(jsonObject,
					mapType);
			// With null input, fromJson returns null and this wrap throws, so the method returns
			// null.
			tempList = Collections.synchronizedList(tempList);
			for (Map<String, String> commentMap : tempList) {

				Commentar coment = new Commentar();
				// Unknown keys are skipped. For example, {"com_id":"7","rate":"4.5"} sets com_id
				// to 7 and rate to 4.5 and leaves every other field unset.
				for (Map.Entry<String, String> entry : commentMap.entrySet()) {
					if (entry.getKey().equalsIgnoreCase("com_id")) {
						coment.setCom_id(Integer.parseInt(entry.getValue()));
					} else if (entry.getKey().equalsIgnoreCase("rate")) {
						coment.setRate(Double.parseDouble(entry.getValue()));
					} else if (entry.getKey().equalsIgnoreCase("userName")) {
						coment.setUser_name(entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase("comment")) {
						coment.setComment(entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase("meatName")) {
						coment.setMeat_name(entry.getValue());
					} else if (entry.getKey().equalsIgnoreCase("date")) {
						coment.setDate(Long.parseLong(entry.getValue()));
					}else if (entry.getKey().equalsIgnoreCase("telid")) {
						coment.setTelid(entry.getValue());
					}else if (entry.getKey().equalsIgnoreCase("rank")) {
						coment.setRank(Double.parseDouble(entry.getValue()));
					}
			
				}

				comentList.add(coment);
			}
			return comentList;
		} catch (Exception e) {
			System.out.println("COMMENTEXCEPTION JASONTICOMMENT "
					+ e.getMessage());
		}
		return null;
	}
}
