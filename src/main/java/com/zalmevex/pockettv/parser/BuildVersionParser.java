/*
 * Parses a build-version JSON reply into the static buildVersion field, which callers read after
 * JSONBuildVersionParser returns. The field is cleared, then replaced by a fresh BuildVersion once
 * the text parses. That object is filled from "return" and from whichever BuildSummary keys are
 * present and not null. Any exception is only printed.
 */
package com.zalmevex.pockettv.parser;

import android.util.Log;

import com.zalmevex.pockettv.metadata.BuildVersion;

import org.json.JSONObject;

/**
 * The Class BuildVersionParser.
 */
public class BuildVersionParser {

	/** The build version. */
	public static BuildVersion buildVersion = null;

	/**
	 * JSON build version parser.
	 *
	 * @param response the response
	 */
	public void JSONBuildVersionParser(String response) {
		// A response that cannot be read leaves no build version from an earlier call.
		buildVersion = null;
		try {
			// A null response throws here and is caught, leaving buildVersion null.
			if (!response.equals("")) {
				JSONObject object = new JSONObject(response);
				buildVersion = new BuildVersion();
				JSONObject obj;
				// getJSONObject throws when "return" is absent, so such a reply stops here with a
				// BuildVersion holding only its defaults.
				if (object.getJSONObject("return") != null) {
					obj = object.getJSONObject("return");
					buildVersion.setCode(Integer.parseInt(obj.getString("code")));
					buildVersion.setMessage(obj.getString("message"));
				}
				
				if(object.has("BuildSummary")) {
						if(object.getJSONObject("BuildSummary")!=null) {
						JSONObject inobj;
						inobj = object.getJSONObject("BuildSummary");
						if(!inobj.isNull("build_ver"))
							buildVersion.setBuild_version(inobj.getString("build_ver"));
						if(!inobj.isNull("build_path"))
							buildVersion.setBuild_path(inobj.getString("build_path"));
						// A non-numeric forceupdate throws and skips the remaining keys, but
						// values already set are kept.
						if(!inobj.isNull("forceupdate"))
							buildVersion.setForceUpdate(Integer.parseInt(inobj.getString("forceupdate")));
						if(!inobj.isNull("build_message"))
							buildVersion.setBuild_message(inobj.getString("build_message"));
						if(!inobj.isNull("requestMsisdn"))
							buildVersion.setRequestMsisdn(inobj.getString("requestMsisdn"));
						}
					} else {
						Log.d("Example DTH  ", " No  build summary ");
					}
			 } else {
				// An empty reply yields a BuildVersion with default values rather than null.
				buildVersion = new BuildVersion();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
