package com.zalmevex.pockettv.parser;

import org.json.JSONObject;

/**
 * Parses a status response into static fields, so the last parse done by any instance is visible
 * everywhere.
 */
public class MSISDNParser {

    public static int code = -1;
    public static String message = "";

    public void JSOMSISDNParser(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // getJSONObject throws rather than returning null when "return" is missing. That
            // exception is swallowed below, leaving the old code and message in place.
            if (object.getJSONObject("return") != null) {
                JSONObject obj = object.getJSONObject("return");
                code = Integer.parseInt(obj.getString("code"));
                message = obj.getString("message");


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
