package com.zalmevex.pockettv.metadata;

/**
 * Pop-up message response. curr_date starts as the literal "", which HomeActivity compares by
 * reference to tell that no response has been parsed.
 */
public class AlertMetadata {
	private int code;
	private String message;
	private String curr_date = "";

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
	public String getCurr_date() {
		return curr_date;
	}
	public void setCurr_date(String curr_date) {
		this.curr_date = curr_date;
	}
}
