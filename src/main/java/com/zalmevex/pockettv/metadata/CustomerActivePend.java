/*
 * Pairs two string lists, one active and one pending. Both lists stay null unless they are passed
 * to the constructor or set later.
 */
package com.zalmevex.pockettv.metadata;

import java.util.ArrayList;
import java.util.List;

public class CustomerActivePend {

	private ArrayList<String> activelist = null;
	private ArrayList<String> pendingList = null;
	public CustomerActivePend(List<String> arrayActiveList,
			List<String> arrayPendList) {
		super();
		// The parameters are typed as List but cast to ArrayList, so a caller must pass ArrayList
		// instances or null; any other List implementation throws ClassCastException here. The
		// references are stored as given, not copied.
		this.activelist = (ArrayList<String>) arrayActiveList;
		this.pendingList = (ArrayList<String>) arrayPendList;
	}
	public CustomerActivePend() {
		super();
	}
	public ArrayList<String> getActivelist() {
		return activelist;
	}
	public void setActivelist(ArrayList<String> activelist) {
		this.activelist = activelist;
	}
	public ArrayList<String> getPendingList() {
		return pendingList;
	}
	public void setPendingList(ArrayList<String> pendingList) {
		this.pendingList = pendingList;
	}
	
	
	
}
