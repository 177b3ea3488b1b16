package com.zalmevex.pockettv.metadata;

import java.io.Serializable;

/**
 * The Class VODCategoryMetadata.
 */
public class VODCategoryMetadata implements Serializable, Comparable<VODCategoryMetadata> {

	/**
	 * A fixed serialVersionUID keeps instances serialized under this value readable while it stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as "" rather than null, so getters return "" until a setter runs, unless
	 * a setter is passed null.
	 */
	private String cat_id = "";
	private String cat_desc = "";
	private String cat_type = "";
	private String cat_icon = "";
	/**
	 * Kept as text; compareTo parses it to order categories.
	 */
	private String display_order = "";
	private String cat_version = "";
	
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
	 * Gets the cat_desc.
	 *
	 * @return the cat_desc
	 */
	public String getCat_desc() {
		return cat_desc;
	}
	
	/**
	 * Sets the cat_desc.
	 *
	 * @param cat_desc the new cat_desc
	 */
	public void setCat_desc(String cat_desc) {
		this.cat_desc = cat_desc;
	}
	
	/**
	 * Gets the cat_type.
	 *
	 * @return the cat_type
	 */
	public String getCat_type() {
		return cat_type;
	}
	
	/**
	 * Sets the cat_type.
	 *
	 * @param cat_type the new cat_type
	 */
	public void setCat_type(String cat_type) {
		this.cat_type = cat_type;
	}
	
	/**
	 * Gets the cat_icon.
	 *
	 * @return the cat_icon
	 */
	public String getCat_icon() {
		return cat_icon;
	}
	
	/**
	 * Sets the cat_icon.
	 *
	 * @param cat_icon the new cat_icon
	 */
	public void setCat_icon(String cat_icon) {
		this.cat_icon = cat_icon;
	}
	
	/**
	 * Gets the display_order.
	 *
	 * @return the display_order
	 */
	public String getDisplay_order() {
		return display_order;
	}
	
	/**
	 * Sets the display_order.
	 *
	 * @param display_order the new display_order
	 */
	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}
	
	/**
	 * Gets the cat_version.
	 *
	 * @return the cat_version
	 */
	public String getCat_version() {
		return cat_version;
	}
	
	/**
	 * Sets the cat_version.
	 *
	 * @param cat_version the new cat_version
	 */
	public void setCat_version(String cat_version) {
		this.cat_version = cat_version;
	}
	
	
	@Override
	public int compareTo(VODCategoryMetadata another) {
		// display_order must hold a decimal integer in both objects, or parsing throws
		// NumberFormatException; the "" default does too. Comparing as numbers puts "9" before
		// "10", which plain string order would reverse.
		return Integer.valueOf(this.display_order).compareTo(Integer.valueOf(another.display_order));
	}
	
	
	
}
