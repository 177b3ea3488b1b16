/*
 * Carries one channel's descriptive fields, all strings that default to empty, plus active and
 * favourite flags. It also defines a natural ordering: sorting these objects by natural order goes
 * through compareTo. compareTo turns each display order string into a number through order, so
 * channels sort numerically rather than as text. Because the class is Serializable, every
 * non-static field, the two flags included, travels with the object through Java serialization.
 */
package com.zalmevex.pockettv.metadata;

import java.io.Serializable;

public class ChannelMetadata implements Serializable,Comparable<ChannelMetadata>{

	/**
	 * Fixed at 1 so serialized forms stay readable as long as this value is unchanged; changing it
	 * makes objects serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String ch_id = "";
	private String ch_name = "";
	private String ch_icon = "";
	private String ch_prevImg = "";
	private String ch_language_name = "";
	private String ch_type = "";
	private String ch_status = "";
	private String ch_cat_name = "";
	/**
	 * Kept as a String but parsed as an int in compareTo. An empty or non-numeric value sorts
	 * after every numbered channel.
	 */
	private String ch_displayOrder = "";
	private String ch_pkg_code = "";
	private String ch_play_ad = "";
	/**
	 * New channels start active and not favourite until a setter changes them.
	 */
	private boolean active = true;
	private boolean favourite = false;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}


	public String getCh_id() {
		return ch_id;
	}

	public void setCh_id(String ch_id) {
		this.ch_id = ch_id;
	}

	public String getCh_name() {
		return ch_name;
	}

	public void setCh_name(String ch_name) {
		this.ch_name = ch_name;
	}

	public String getCh_icon() {
		return ch_icon;
	}

	public void setCh_icon(String ch_icon) {
		this.ch_icon = ch_icon;
	}

	public String getCh_prevImg() {
		return ch_prevImg;
	}

	public void setCh_prevImg(String ch_prevImg) {
		this.ch_prevImg = ch_prevImg;
	}

	public String getCh_language_name() {
		return ch_language_name;
	}

	public void setCh_language_name(String ch_language_name) {
		this.ch_language_name = ch_language_name;
	}

	public String getCh_type() {
		return ch_type;
	}

	public void setCh_type(String ch_type) {
		this.ch_type = ch_type;
	}

	public String getCh_status() {
		return ch_status;
	}

	public void setCh_status(String ch_status) {
		this.ch_status = ch_status;
	}

	public String getCh_cat_name() {
		return ch_cat_name;
	}

	public void setCh_cat_name(String ch_cat_name) {
		this.ch_cat_name = ch_cat_name;
	}

	public String getCh_displayOrder() {
		return ch_displayOrder;
	}

	public void setCh_displayOrder(String ch_displayOrder) {
		this.ch_displayOrder = ch_displayOrder;
	}

	public String getCh_pkg_code() {
		return ch_pkg_code;
	}

	public void setCh_pkg_code(String ch_pkg_code) {
		this.ch_pkg_code = ch_pkg_code;
	}

	public String getCh_play_ad() {
		return ch_play_ad;
	}

	public void setCh_play_ad(String ch_play_ad) {
		this.ch_play_ad = ch_play_ad;
	}

	// Channels are ordered by their numeric display order
	@Override
	public int compareTo(ChannelMetadata another) {
		// Compares numbers, not text. For "12" against "3", text order would put "12" first, but
		// 12 compares above 3, so "3" sorts first. Two unparsable values both become MAX_VALUE and
		// compare equal (0).
		return order(ch_displayOrder).compareTo(order(another.ch_displayOrder));
	}

	/**
	 * Returns the parsed display order, or Integer.MAX_VALUE when the string cannot be parsed.
	 * This covers empty, null, non-numeric and padded input such as " 5", and values outside int
	 * range.
	 */
	private static Integer order(String displayOrder) {
		try {
			return Integer.valueOf(displayOrder);
		} catch (NumberFormatException e) {
			// A real display order of 2147483647 also maps here and ties with every unparsable
			// value.
			return Integer.MAX_VALUE;
		}
	}

}
