/*
 * Parses a device-list response: a JSON object whose "return" member supplies a code and message,
 * and whose "device_details" array becomes a list of UnLinkMetadata holding registration id,
 * device name, datediff and active date. The results are static fields, so they persist between
 * calls, and an empty input string changes nothing.
 */
package com.zalmevex.pockettv.parser;

import com.zalmevex.pockettv.metadata.UnLinkMetadata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceUnRegisterParser {

	public static UnLinkMetadata unLinkData = null;
	public static int code = -1;
	public static String message = "";

	public static ArrayList<UnLinkMetadata> unLinkArrayList = null;

	public void JSONUnLinkParser(String json) {
		try {

			JSONObject object;
			JSONArray unLinkArray;

			if (!json.equals("")) {
				object = new JSONObject(json);

				if (object.optJSONObject("return") != null) {
					JSONObject returnObject = object.getJSONObject("return");
					code = Integer.parseInt(returnObject.getString("code"));
					message = returnObject.getString("message");
				}

				if (object.has("device_details")) {
					unLinkArray = object.getJSONArray("device_details");
					// A missing key or a non-numeric id throws out of the loop, leaving the list
					// with only the entries added before it; unLinkData holds the last entry
					// built.
					unLinkArrayList = new ArrayList<UnLinkMetadata>();
					for (int j = 0; j < unLinkArray.length(); j++) {
						JSONObject unLinkObject = unLinkArray.getJSONObject(j);
						unLinkData = new UnLinkMetadata();

						int deviceRegID = Integer.parseInt(unLinkObject
								.getString("div_del_reg_id"));
						unLinkData.setDiv_del_reg_id(deviceRegID);

						String deviceName = unLinkObject.getString("device_name");
						unLinkData.setDevice_name(deviceName);

						int dateDiff = Integer.parseInt(unLinkObject
								.getString("datediff"));
						unLinkData.setDatediff(dateDiff);

						String deviceactiveDate = unLinkObject
								.getString("active_date");
						unLinkData.setActive_date(deviceactiveDate);

						unLinkArrayList.add(unLinkData);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
