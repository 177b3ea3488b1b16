/*
 * Keeps three parallel string lists of programme titles, start times and end times. Nothing here
 * keeps them the same length or links entries by index; the caller must add to them in step.
 */
package com.zalmevex.pockettv.metadata;

import java.util.ArrayList;

public class ProgramList {
private ArrayList<String> ptitle = new ArrayList<String>();
private ArrayList<String> starttime = new ArrayList<String>(); 
private ArrayList<String> endtime = new ArrayList<String>();
/**
 * Replaces the initially created empty lists with the caller's own references. Null arguments are
 * therefore possible, which is why clear checks each list.
 */
public ProgramList(ArrayList<String> title, ArrayList<String> starttime,
		ArrayList<String> enddtiem) {
	super();
	this.ptitle = title;
	this.starttime= starttime;
	this.endtime = enddtiem;
}
public ArrayList<String> getPtitle() {
	return ptitle;
}
public void setPtitle(ArrayList<String> ptitle) {
	this.ptitle = ptitle;
}
public ArrayList<String> getStarttime() {
	return starttime;
}
public void setStarttime(ArrayList<String> starttime) {
	this.starttime = starttime;
}
public ArrayList<String> getEndtime() {
	return endtime;
}
public void setEndtime(ArrayList<String> endtime) {
	this.endtime = endtime;
}
/**
 * Empties the lists in place rather than replacing them. Any list the caller passed in is
 * therefore emptied too, since both sides hold the same object.
 */
public void clear(){
	if(ptitle!=null){
		ptitle.clear();
	}
	if(starttime!=null){
		starttime.clear();
	}
	if(endtime!=null){
		endtime.clear();
	}
}
}
