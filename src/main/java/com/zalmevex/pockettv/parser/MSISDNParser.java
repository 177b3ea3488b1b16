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
        code = -1;
        message = "";
        try {
            JSONObject object = new JSONObject(response);
            // getJSONObject throws rather than returning null when "return" is missing. That
            // exception is swallowed below, leaving code -1 and an empty message.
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
