/*
 * Holds a set of strings as plain properties, all defaulting to empty: several *_version values,
 * two path values, an operator and the customer id and status fields. No method here reads one
 * field to produce another, so the object only carries these values between whatever fills it and
 * whatever reads it.
 */
package com.zalmevex.pockettv.metadata;

@SuppressWarnings("serial")
public class ExInfoMetadata {
	

	/**
	 * Version values are kept as text. Nothing here parses or compares them, so "10" and "9" are
	 * just strings to this class.
	 */
	private String channel_version = "";
	private String vod_version = "";
	private String package_version = "";
	private String channel_category_version = "";
	private String epg_version = "";
	private String home_cat_ver = "";
	/**
	 * Paths are stored exactly as given. Nothing here adds a separator or joins them with a file
	 * name.
	 */
	private String previmg_path = "";
	private String icon_path = "";
	private String operator = "";
	/**
	 * The customer fields are separate setters with no link between them, so setting the id does
	 * not reset or check the status fields.
	 */
	private String customer_id = "";
	private String customer_status = "";
	private String cus_pack_status = "";
	
	
	public String getCus_pack_status() {
		return cus_pack_status;
	}
	public void setCus_pack_status(String cus_pack_status) {
		this.cus_pack_status = cus_pack_status;
	}
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getCustomer_status() {
		return customer_status;
	}
	public void setCustomer_status(String customer_status) {
		this.customer_status = customer_status;
	}
	
	

	public String getChannel_version() {
		return channel_version;
	}

	public void setChannel_version(String channel_version) {
		this.channel_version = channel_version;
	}

	public String getVod_version() {
		return vod_version;
	}

	public void setVod_version(String vod_version) {
		this.vod_version = vod_version;
	}

	public String getPackage_version() {
		return package_version;
	}

	public void setPackage_version(String package_version) {
		this.package_version = package_version;
	}

	public String getChannel_category_version() {
		return channel_category_version;
	}

	public void setChannel_category_version(String channel_category_version) {
		this.channel_category_version = channel_category_version;
	}

	public String getEpg_version() {
		return epg_version;
	}

	public void setEpg_version(String epg_version) {
		this.epg_version = epg_version;
	}

	public String getHome_cat_ver() {
		return home_cat_ver;
	}

	public void setHome_cat_ver(String home_cat_ver) {
		this.home_cat_ver = home_cat_ver;
	}

	public String getPrevimg_path() {
		return previmg_path;
	}

	public void setPrevimg_path(String previmg_path) {
		this.previmg_path = previmg_path;
	}

	public String getIcon_path() {
		return icon_path;
	}


	public void setIcon_path(String icon_path) {
		this.icon_path = icon_path;
	}
	
	public String getOperator() {
		return operator;
	}
	
	public void setOperator(String operator) {
		this.operator = operator;
	}

	
}
