package br.ucs.sparkexample.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a list of categories into one comma-separated string and back.
 */
public class StringUtils {

	/**
	 * Joins the items with ", "; a null list gives "".
	 */
	public static String stringListToString(List<String> list) {
		if (list == null) {
			return "";
		}
		return String.join(", ", list);
	}

	/**
	 * Splits on commas and trims each item, so "#a, #b" gives [#a, #b]; a null or empty string
	 * gives an empty list.
	 */
	public static List<String> stringToStringList(String string) {
		List<String> list = new ArrayList<>();
		// A string of blanks also gives an empty list, not [""].
		if (string == null || string.trim().isEmpty()) {
			return list;
		}
		// Empty pieces between commas are kept: "#a,,#b" gives [#a, "", #b].
		for (String item : string.split(",")) {
			list.add(item.trim());
		}
		return list;
	}
}
