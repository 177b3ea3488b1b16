package com.zalmevex.pockettv.parser;

import com.zalmevex.pockettv.metadata.AlertMetadata;

import org.json.JSONObject;

/**
 * The Class AlertParser.
 */
public class AlertParser {

	/** The alert data. */
	public static AlertMetadata alertData = new AlertMetadata();

	/**
	 * JSON alert parser.
	 *
	 * @param response the response
	 */
	public void JSONAlertParser(String response) {

		 // Starts from empty data, so a reply that cannot be read leaves no earlier pop-up in view.
		 alertData = new AlertMetadata();
		 try {

			 JSONObject object = new JSONObject(response);
			 JSONObject obj;
			 JSONObject inobj;
			 
			 // org.json getJSONObject throws when the key is absent, so a missing "return" jumps
			 // to the catch and "msg" is never read.
			 if (object.getJSONObject("return") != null) {
				obj = object.getJSONObject("return");

				// A non-numeric "code" throws here, and the message fields are then left
				// empty.
				int code = Integer.parseInt(obj.getString("code"));
				alertData.setCode(code);

				String message = obj.getString("message");
				alertData.setMessage(message);
			 }

			 if (object.getJSONObject("msg") != null) {
				inobj = object.getJSONObject("msg");

				String alert_message = inobj.getString("popup_message");
				// This replaces the message stored from "return" just above.
				alertData.setMessage(alert_message);
				
				String curr_date = inobj.getString("curr_date");
				alertData.setCurr_date(curr_date);

			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
