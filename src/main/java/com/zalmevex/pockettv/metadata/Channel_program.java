package com.zalmevex.pockettv.metadata;

import java.util.ArrayList;

/**
 * One channel's programmes in an EPG response, keyed by the channel's service id.
 */
public class Channel_program {
	private String service_id = "";
	/**
	 * Starts as an empty list, so getPrograms is non-null unless setPrograms is given null.
	 */
	private ArrayList<Program> programs = new ArrayList<Program>();
	private String epg_ver = "";

	public String getService_id() {
		return service_id;
	}
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
	public ArrayList<Program> getPrograms() {
		return programs;
	}
	public void setPrograms(ArrayList<Program> programs) {
		this.programs = programs;
	}
	public void setEpg_ver(String epg_ver) {
		this.epg_ver = epg_ver;
	}
}
