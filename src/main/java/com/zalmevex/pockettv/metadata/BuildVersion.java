/*
 * Holds the result fields of a build or update check as plain get/set properties with no other
 * logic. Every field starts at a default: -1 for the two ints, "0.0" for the version and empty
 * strings for the rest. An object that was never filled therefore reads as unset rather than null.
 */
package com.zalmevex.pockettv.metadata;

public class BuildVersion {
	
	/**
	 * A reader sees -1 until setCode runs; nothing in this class checks or limits the value that
	 * is set.
	 */
	private int code = -1;
	private String message = "";
	private String build_version = "0.0";
	private String build_path = "";
	/**
	 * Also starts at -1, and the setter stores any int unchanged, so only the caller gives meaning
	 * to particular values.
	 */
	private int forceUpdate = -1;
	private String build_message = "";
	private String requestMsisdn="";
	
	
	public String getRequestMsisdn() {
		return requestMsisdn;
	}
	public void setRequestMsisdn(String requestMsisdn) {
		this.requestMsisdn = requestMsisdn;
	}
	public String getBuild_message() {
		return build_message;
	}
	public void setBuild_message(String build_message) {
		this.build_message = build_message;
	}
	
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
	
	

	public String getBuild_version() {
		return build_version;
	}
	public void setBuild_version(String build_version) {
		this.build_version = build_version;
	}

	public String getBuild_path() {
		return build_path;
	}
	public void setBuild_path(String build_path) {
		this.build_path = build_path;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	
	
	
}
