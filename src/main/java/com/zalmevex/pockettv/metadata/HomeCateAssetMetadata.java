/*
 * Holds the fields of one asset listed under a home category, every one a string defaulting to
 * empty. No method transforms a value: rating, view count, order and rating count are all stored
 * as text. Unlike ChannelMetadata, this class defines no ordering, so any sort by ca_order or
 * ca_rate has to parse the strings elsewhere.
 */
package com.zalmevex.pockettv.metadata;

public class HomeCateAssetMetadata {
	
	private String ca_code = "";
	private String ca_cat_id = "";
	private String ca_name = "";
	private String ca_op = "";
	private String ca_icon = "";
	private String ca_asset_cat = "";
	private String ca_asset_sub_cat = "";
	private String pack_code = "";
	/**
	 * Rating, views and rating count stay strings. A value such as "4.5" is stored and returned
	 * unchanged, and arithmetic on it needs a parse by the caller.
	 */
	private String ca_rate = "";
	private String ca_views = "";
	private String ca_des = "";
	private String ca_status = "";
	/**
	 * Kept as text with no compareTo here. Sorting by this value as a string would place "10"
	 * before "9".
	 */
	private String ca_order = "";
	private String ca_rate_count = "";
	private String ca_type = "";
	
	
	
	public String getCa_type() {
		return ca_type;
	}
	public void setCa_type(String ca_type) {
		this.ca_type = ca_type;
	}
	public String getCa_rate_count() {
		return ca_rate_count;
	}
	public void setCa_rate_count(String ca_rate_count) {
		this.ca_rate_count = ca_rate_count;
	}
	/**
	 * Declared after some methods, but field initializers still run at construction, so it starts
	 * as "" like the other fields.
	 */
	private String ca_previewImg = "";
	
	
	
	
	public String getCa_code() {
		return ca_code;
	}
	public void setCa_code(String ca_code) {
		this.ca_code = ca_code;
	}
	public String getCa_cat_id() {
		return ca_cat_id;
	}
	public void setCa_cat_id(String ca_cat_id) {
		this.ca_cat_id = ca_cat_id;
	}
	public String getCa_name() {
		return ca_name;
	}
	public void setCa_name(String ca_name) {
		this.ca_name = ca_name;
	}
	public String getCa_op() {
		return ca_op;
	}
	public void setCa_op(String ca_op) {
		this.ca_op = ca_op;
	}
	public String getCa_icon() {
		return ca_icon;
	}
	public void setCa_icon(String ca_icon) {
		this.ca_icon = ca_icon;
	}
	public String getCa_asset_cat() {
		return ca_asset_cat;
	}
	public void setCa_asset_cat(String ca_asset_cat) {
		this.ca_asset_cat = ca_asset_cat;
	}
	public String getCa_asset_sub_cat() {
		return ca_asset_sub_cat;
	}
	public void setCa_asset_sub_cat(String ca_asset_sub_cat) {
		this.ca_asset_sub_cat = ca_asset_sub_cat;
	}
	public String getPack_code() {
		return pack_code;
	}
	public void setPack_code(String pack_code) {
		this.pack_code = pack_code;
	}
	public String getCa_rate() {
		return ca_rate;
	}
	public void setCa_rate(String ca_rate) {
		this.ca_rate = ca_rate;
	}
	public String getCa_views() {
		return ca_views;
	}
	public void setCa_views(String ca_views) {
		this.ca_views = ca_views;
	}
	public String getCa_des() {
		return ca_des;
	}
	public void setCa_des(String ca_des) {
		this.ca_des = ca_des;
	}
	public String getCa_status() {
		return ca_status;
	}
	public void setCa_status(String ca_status) {
		this.ca_status = ca_status;
	}
	public String getCa_order() {
		return ca_order;
	}
	public void setCa_order(String ca_order) {
		this.ca_order = ca_order;
	}
	public String getCa_previewImg() {
		return ca_previewImg;
	}
	public void setCa_previewImg(String ca_previewImg) {
		this.ca_previewImg = ca_previewImg;
	}
	
}
