/*
 * Reads a secure-playback JSON answer into secureData: the "return" object supplies code and
 * message, and the "playurl" object supplies UID, RequestID, ChannelURL, ErrorCode,
 * ErrorDescription and bearer. With org.json, getJSONObject and getString throw on a missing key
 * instead of returning null, so the first absent key or malformed value ends parsing, keeping the
 * fields already set.
 */
package com.zalmevex.pockettv.parser;

import com.zalmevex.pockettv.metadata.SecureURLMetaData;

import org.json.JSONObject;

public class GetSecureUrlParser 
{	
	/**
	 * Filled in place, so calling the parse method twice on one instance overwrites fields from
	 * the new answer and keeps those the new answer did not reach.
	 */
	public SecureURLMetaData secureData         = new SecureURLMetaData();
	public void JSONGetSecureUrlParser(String jString)
	{

    	try
    	{
    		JSONObject jObj = new JSONObject(jString);

            if(jObj.getJSONObject("return")!=null)
           	{
                JSONObject obj = jObj.getJSONObject("return");

				// The code arrives as text; a non-numeric value throws before the message is
				// stored.
				int code = Integer.parseInt(obj.getString("code"));
				secureData.setCode(code);
				
				String message = obj.getString("message");
				secureData.setMessage(message);
            }
                
            // Read only after the whole "return" object was parsed, since any earlier exception
            // skips it.
            if(jObj.getJSONObject("playurl")!=null)
            {
                JSONObject inobj = jObj.getJSONObject("playurl");

                if(inobj.getString("UID")!=null)
                {
                    String UID = inobj.getString("UID");
					secureData.setUid(UID);
                }
                
                if(inobj.getString("RequestID")!=null)
                {
                    String RequestID = inobj.getString("RequestID");
					secureData.setRequestID(RequestID);
                }
                
                if(inobj.getString("ChannelURL")!=null)
                {
                    String ChannelURL = inobj.getString("ChannelURL");
					secureData.setChannelURL(ChannelURL);
                }
                
                if(inobj.getString("ErrorCode")!=null)
                {
                    String ErrorCode = inobj.getString("ErrorCode");
					secureData.setErrorCode(ErrorCode);
                }
                
                if(inobj.getString("ErrorDescription")!=null)
                {
                    String ErrorDescription = inobj.getString("ErrorDescription");
					secureData.setErrorDescription(ErrorDescription);
                }
                
                if (inobj.getString("bearer")!=null)
                {
                    String bearer = inobj.getString("bearer");
					secureData.setBearer(bearer);
                }
            }
        }
		catch (Exception e) 
		{
			// The error is only printed; callers see it as whatever fields secureData already
			// holds.
			e.printStackTrace();
		}
	}

}
