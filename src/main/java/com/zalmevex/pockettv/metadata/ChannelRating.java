/*
 * Holds the code, message and rating strings of a channel rating response as plain properties. The
 * code defaults to -1 and every string field defaults to null, so a reader must null-check any
 * string it reads before the matching setter has run.
 */
package com.zalmevex.pockettv.metadata;

public class ChannelRating {
	
	private int code = -1;
	/**
	 * Unlike most classes in this package, the strings here start as null, not "".
	 */
	private String message = null;
	private String update_msg = null;
	private String current_asset_rating = null;
	private String current_rating_counts = null;
	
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
	public String getUpdate_msg() {
		return update_msg;
	}
	public void setUpdate_msg(String update_msg) {
		this.update_msg = update_msg;
	}
	public String getCurrent_asset_rating() {
		return current_asset_rating;
	}
	public void setCurrent_asset_rating(String current_asset_rating) {
		this.current_asset_rating = current_asset_rating;
	}
	public String getCurrent_rating_counts() {
		return current_rating_counts;
	}
	public void setCurrent_rating_counts(String current_rating_counts) {
		this.current_rating_counts = current_rating_counts;
	}

	
}
