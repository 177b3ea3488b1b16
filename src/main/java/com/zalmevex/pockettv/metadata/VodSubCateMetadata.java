package com.zalmevex.pockettv.metadata;

import java.io.Serializable;

/**
 * The Class VodSubCateMetadata.
 */
public class VodSubCateMetadata implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while it stays unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * scat_id names this sub-category, and cat_id the category it sits under.
	 */
	private String scat_id = "";
	/**
	 * All fields default to "", so getters return "" until set.
	 */
	private String cat_id = "";
	private String scat_desc = "";
	private String scat_icon = "";

	/**
	 * Gets the cat_id.
	 *
	 * @return the cat_id
	 */
	public String getCat_id() {
		return cat_id;
	}

	/**
	 * Sets the cat_id.
	 *
	 * @param cat_id the new cat_id
	 */
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	/**
	 * Gets the scat_id.
	 *
	 * @return the scat_id
	 */
	public String getScat_id() {
		return scat_id;
	}

	/**
	 * Sets the scat_id.
	 *
	 * @param scat_id the new scat_id
	 */
	public void setScat_id(String scat_id) {
		this.scat_id = scat_id;
	}

	/**
	 * Gets the scat_desc.
	 *
	 * @return the scat_desc
	 */
	public String getScat_desc() {
		return scat_desc;
	}

	/**
	 * Sets the scat_desc.
	 *
	 * @param scat_desc the new scat_desc
	 */
	public void setScat_desc(String scat_desc) {
		this.scat_desc = scat_desc;
	}


	/**
	 * Gets the scat_icon.
	 *
	 * @return the scat_icon
	 */
	public String getScat_icon() {
		return scat_icon;
	}

	/**
	 * Sets the scat_icon.
	 *
	 * @param scat_icon the new scat_icon
	 */
	public void setScat_icon(String scat_icon) {		
		this.scat_icon = scat_icon;
	}


}
