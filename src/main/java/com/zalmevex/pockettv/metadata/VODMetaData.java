/*
 * Holds one video-on-demand record as a serializable bean of text fields, each starting as an
 * empty string so a getter returns "" rather than null until a setter stores something else.
 * Unlike VODCategoryMetadata it defines no ordering, and nothing here relates cat_id or sub_cat_id
 * to other records.
 */
package com.zalmevex.pockettv.metadata;

import java.io.Serializable;

public class VODMetaData implements Serializable{

	/**
	 * Kept fixed at 1L, so copies serialized before a field change can still be read; changing the
	 * value makes earlier serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String vod_id = "";
	private String vod_desc = "";
	private String vod_open_dt = "";
	private String vod_opr = "";
	private String vod_cls_dt = "";
	private String vod_type = "";
	private String vod_language_name = "";
	private String vod_status = "";
	private String vod_icon = "";
	private String vod_prevImg = "";
	private String pkg_code = "";
	/**
	 * Stored as text and never parsed here, so any sorting must convert it itself, and a
	 * non-numeric value is accepted without complaint.
	 */
	private String d_order = "";
	private String cat_id = "";
	private String sub_cat_id ="";
	
	public String getD_order() {
		return d_order;
	}

	public void setD_order(String d_order) {
		this.d_order = d_order;
	}

	public String getVod_id() {
		return vod_id;
	}
	
	public void setVod_id(String vod_id) {
		this.vod_id = vod_id;
	}
	
	public String getVod_desc() {
		return vod_desc;
	}
	
	public void setVod_desc(String vod_desc) {
		this.vod_desc = vod_desc;
	}
	
	public String getVod_open_dt() {
		return vod_open_dt;
	}
	
	public void setVod_open_dt(String vod_open_dt) {
		this.vod_open_dt = vod_open_dt;
	}
	
	public String getVod_opr() {
		return vod_opr;
	}
	
	public void setVod_opr(String vod_opr) {
		this.vod_opr = vod_opr;
	}
	
	public String getVod_cls_dt() {
		return vod_cls_dt;
	}
	
	public void setVod_cls_dt(String vod_cls_dt) {
		this.vod_cls_dt = vod_cls_dt;
	}
	
	public String getVod_type() {
		return vod_type;
	}
	
	public void setVod_type(String vod_type) {
		this.vod_type = vod_type;
	}
	
	public String getVod_language_name() {
		return vod_language_name;
	}
	
	public void setVod_language_name(String vod_language_name) {
		this.vod_language_name = vod_language_name;
	}
	
	public String getVod_status() {
		return vod_status;
	}
	
	public void setVod_status(String vod_status) {
		this.vod_status = vod_status;
	}
	
	public String getVod_icon() {
		return vod_icon;
	}
	
	public void setVod_icon(String vod_icon) {
		this.vod_icon = vod_icon;
	}
	
	public String getVod_prevImg() {
		return vod_prevImg;
	}
	
	public void setVod_prevImg(String vod_prevImg) {
		this.vod_prevImg = vod_prevImg;
	}
	
	public String getPkg_code() {
		return pkg_code;
	}
	
	public void setPkg_code(String pkg_code) {
		this.pkg_code = pkg_code;
	}
	
	

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}


	public String getSub_cat_id() {
		return sub_cat_id;
	}

	/**
	 * Like every setter in this class, it stores whatever it is given, including null, so the
	 * empty-string default holds only until a setter is called.
	 */
	public void setSub_cat_id(String sub_cat_id) {
		this.sub_cat_id = sub_cat_id;
	}

}
