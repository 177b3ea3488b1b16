/*
 * Describes one home category with its id, name, icon pair, status, order string and the list of
 * assets shown under it. The asset list is the only non-string field and the only one that starts
 * null.
 */
package com.zalmevex.pockettv.metadata;

import java.util.ArrayList;

public class HomeCategoryMetaData {

	private String home_cat_id = "";
	private String home_Cat_Name = "";
	private String icon = "";
	private String iconHover = "";
	private String status = "";
	/**
	 * Stored as text only; nothing here parses it or orders categories by it.
	 */
	private String order = "";
	/**
	 * Null until setAssets runs, so code iterating getAssets() must handle null. The getter
	 * returns this same list, not a copy, so changes made through it are visible in this object.
	 */
	private ArrayList<HomeCateAssetMetadata> assets = null;
	
	
	

	public ArrayList<HomeCateAssetMetadata> getAssets() {
		return assets;
	}
	public void setAssets(ArrayList<HomeCateAssetMetadata> assets) {
		this.assets = assets;
	}
	public String getHome_cat_id() {
		return home_cat_id;
	}
	public void setHome_cat_id(String home_cat_id) {
		this.home_cat_id = home_cat_id;
	}
	public String getHome_Cat_Name() {
		return home_Cat_Name;
	}
	public void setHome_Cat_Name(String home_Cat_Name) {
		this.home_Cat_Name = home_Cat_Name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}

	public String getIconHover() {
		return iconHover;
	}

	public void setIconHover(String iconHover) {
		this.iconHover = iconHover;
	}

}
