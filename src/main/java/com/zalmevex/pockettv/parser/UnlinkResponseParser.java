package com.zalmevex.pockettv.parser;

import org.json.JSONObject;

/**
 * This class parses the response of a device unlink request and keeps the
 * return code, message and replacement dates in static fields.
 */
public class UnlinkResponseParser {
	public static int code = -1;
	public static String message = null;
	public static String nextReplace = null;
	public static String curr_rep = null;

	/**
	 * Fills the static fields from the "return" and "rep_date" objects. getJSONObject throws when
	 * a key is missing, so a missing "return" also skips "rep_date", and the fields not read stay
	 * at -1 and null.
	 */
	public void JSONDeleteDeviceParser(String response_obj) {
		code = -1;
		message = null;
		nextReplace = null;
		curr_rep = null;
		try {
			JSONObject jsonObject = new JSONObject(response_obj);
			if (jsonObject.getJSONObject("return") != null) {
				JSONObject send_msg = jsonObject.getJSONObject("return");
				code = Integer.parseInt(send_msg.getString("code"));
				message = send_msg.getString("message");
			}
			if (jsonObject.getJSONObject("rep_date") != null) {
				JSONObject version_list = jsonObject.getJSONObject("rep_date");
				nextReplace = version_list.getString("nextReplace");
				curr_rep = version_list.getString("curr_rep");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
