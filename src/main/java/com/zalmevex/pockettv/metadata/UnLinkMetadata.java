/*
 * Holds one linked-device entry: an int id, device name, an int day difference and an activation
 * date string. The two ints default to -1 and the strings default to empty.
 */
package com.zalmevex.pockettv.metadata;

public class UnLinkMetadata {

	private int div_del_reg_id = -1;
	private String device_name = "";
	/**
	 * Stays -1 until set. The setter accepts any int, including negative values.
	 */
	private int datediff = -1;
	private String active_date = "";
	
	public String getActive_date() {
		return active_date;
	}
	public void setActive_date(String active_date) {
		this.active_date = active_date;
	}
	public int getDiv_del_reg_id() {
		return div_del_reg_id;
	}
	public void setDiv_del_reg_id(int div_del_reg_id) {
		this.div_del_reg_id = div_del_reg_id;
	}
	public String getDevice_name() {
		return device_name;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public int getDatediff() {
		return datediff;
	}
	public void setDatediff(int datediff) {
		this.datediff = datediff;
	}



}
