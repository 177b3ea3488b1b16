package com.zalmevex.pockettv.metadata;

/**
 * The "return" part of a response: a code and its message.
 */
public class ReturnMessage {
	/**
	 * 0 until a response sets it; SecureURLMetaData starts it at -1 instead.
	 */
	private int code;
	private String message = "";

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
}
