/*
 * Holds a single category name, which defaults to the empty string.
 */
package com.zalmevex.pockettv.metadata;

public class Channel_CategoriesMetadata {
	
	private String cat_name = "";

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}


	
}
