package com.zalmevex.pockettv.metadata;

/**
 * Secure stream URL response. The code stays -1 until a response sets it; the strings start
 * empty, so callers can compare them with "".
 */
public class SecureURLMetaData {
	private int code = -1;
	private String message = "";
	private String uid = "";
	private String requestID = "";
	private String channelURL = "";
	private String errorCode = "";
	private String errorDescription = "";
	private String bearer = "";

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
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
