/*
 * Row of named string fields kept in an unordered HashMap; add with a repeated key overwrites the
 * earlier value.
 */
package cn.jj.sdkcomtools.utils.Container;

import java.util.HashMap;
import java.util.Map;

public class TableRow {

	public Map<String, String> fields;
	
	public TableRow() {
		fields = new HashMap<String, String>();
	}
	
	public void add(String key, String value) {
		fields.put(key, value);
	}
	
	/**
	 * A missing key reads as the empty string, but a key stored with a null value still returns
	 * null.
	 */
	public String get(String key) {
		if (fields.containsKey(key)) {
			return fields.get(key);
		}
		else {
			return "";
		}
	}
	
	public String toString() {
		return fields.toString();
	}

}
