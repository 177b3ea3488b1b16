/*
 * Parses a confirmation response given as a JSON array of objects. It stores the "return" code and
 * message, and from any "ex_info" object the customer id and status values, in static fields and
 * in Constants, so other classes can read them after the call. Later array elements overwrite
 * earlier ones, and a parse error is printed without changing values already set.
 */
package com.zalmevex.pockettv.parser;

import com.zalmevex.pockettv.Constants;
import com.zalmevex.pockettv.metadata.ExInfoMetadata;

import org.json.JSONArray;
import org.json.JSONObject;

public class Confrimationparser {

	public static ExInfoMetadata exInfoData = null;
	/**
	 * Stays -1 until a "return" object is parsed; it is never reset between calls, so it keeps the
	 * last response's value.
	 */
	public static int code = -1;
	public static String message = "";

	public void JSONConfrimtParser(String json) {
		try {
			JSONArray jsonArr = new JSONArray(json);
			for (int arrLen = 0; arrLen < jsonArr.length(); arrLen++) {
				if (jsonArr.getJSONObject(arrLen).optJSONObject("return") != null) {
					JSONObject returnObject = jsonArr.getJSONObject(arrLen)
							.getJSONObject("return");
					code = Integer.parseInt(returnObject.getString("code"));
					message = returnObject.getString("message");
				}

				if (jsonArr.getJSONObject(arrLen).optJSONObject("ex_info") != null) {
					JSONObject extraInfo = jsonArr.getJSONObject(arrLen)
							.getJSONObject("ex_info");
					exInfoData = new ExInfoMetadata();
					String customer_id = extraInfo.getString("customer_id");
					Constants.customer_ID = customer_id;
					exInfoData.setCustomer_id(customer_id);

					String customer_status = extraInfo
							.getString("customer_status");
					Constants.customer_status = customer_status;
					exInfoData.setCustomer_status(customer_status);

					String cus_pack_status = extraInfo
							.getString("cus_pack_status");
					Constants.pck_status = cus_pack_status;
					exInfoData.setCus_pack_status(cus_pack_status);

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
