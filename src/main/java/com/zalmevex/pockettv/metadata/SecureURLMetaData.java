package com.zalmevex.pockettv.metadata;

/**
 * Secure stream URL response: the return code and message with the stream's details. The code
 * stays -1 until a response sets it; the strings start empty, so callers can compare them with "".
 */
public class SecureURLMetaData extends ReturnMessage {
	/**
	 * Every string starts as "", so callers can compare with equals("") without a null check.
	 */
	private String uid = "";
	private String requestID = "";
	private String channelURL = "";
	private String errorCode = "";
	private String errorDescription = "";
	private String bearer = "";

	public SecureURLMetaData() {
		// -1 sets a response that never arrived apart from one that returned code 0.
		setCode(-1);
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}
	public String getChannelURL() {
		return channelURL;
	}
	public void setChannelURL(String channelURL) {
		this.channelURL = channelURL;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorDescription() {
		return errorDescription;
	}
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	public String getBearer() {
		return bearer;
	}
	public void setBearer(String bearer) {
		this.bearer = bearer;
	}
}
