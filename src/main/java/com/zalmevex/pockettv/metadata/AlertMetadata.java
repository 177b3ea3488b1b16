package com.zalmevex.pockettv.metadata;

/**
 * Pop-up message response: the return code and message with the server's date. curr_date starts
 * as the literal "", which HomeActivity compares by reference to tell that no response has been
 * parsed.
 */
public class AlertMetadata extends ReturnMessage {
	/**
	 * Must stay this literal; any other empty string would read as a parsed response.
	 */
	private String curr_date = "";

	public String getCurr_date() {
		return curr_date;
	}
	public void setCurr_date(String curr_date) {
		this.curr_date = curr_date;
	}
}
