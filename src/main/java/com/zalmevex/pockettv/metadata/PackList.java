/*
 * Holds the details of one pack as ten strings. They can be filled in one call through the full
 * constructor, or one by one through setters after the empty constructor. No value is parsed or
 * checked: dates, price, validity and the renewable flag are kept as text exactly as supplied.
 */
package com.zalmevex.pockettv.metadata;

public class PackList {
	private String expiryDate = "";
	private String packName = "";
	private String packType = "";
	private String validity = "";
	private String price = "";
	private String time1 = "";
	private String renewable = "";
	private String renewDate = "";
	private String des = "";
	private String channelNames = "";
	
	
	/**
	 * Leaves all ten fields at their empty-string defaults.
	 */
	public PackList() {
		super();
	}
	/**
	 * The parameters run in the same order as the field declarations, expiryDate through
	 * channelNames. Swapping two adjacent string arguments compiles without error and silently
	 * stores each value in the wrong field.
	 */
	public PackList(String expiryDate, String packName, String packType,
			String validity, String price, String time1, String renewable,
			String renewDate, String des, String channelNames) {
		super();
		// A null argument is stored as null, replacing the empty default, so getters can return
		// null after this constructor.
		this.expiryDate = expiryDate;
		this.packName = packName;
		this.packType = packType;
		this.validity = validity;
		this.price = price;
		this.time1 = time1;
		this.renewable = renewable;
		this.renewDate = renewDate;
		this.des = des;
		this.channelNames = channelNames;
	}
	public String getChannelNames() {
		return channelNames;
	}
	public void setChannelNames(String channelNames) {
		this.channelNames = channelNames;
	}
	
	public String getTime1() {
		return time1;
	}
	public void setTime1(String time1) {
		this.time1 = time1;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public String getPackName() {
		return packName;
	}
	public void setPackName(String packName) {
		this.packName = packName;
	}
	public String getPackType() {
		return packType;
	}
	public void setPackType(String packType) {
		this.packType = packType;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRenewable() {
		return renewable;
	}
	public void setRenewable(String renewable) {
		this.renewable = renewable;
	}
	public String getRenewDate() {
		return renewDate;
	}
	public void setRenewDate(String renewDate) {
		this.renewDate = renewDate;
	}
}
