/*
 * Holds one programme entry: name, description, date, start time and end time, all strings
 * defaulting to empty. It can be built empty or through the five-argument constructor.
 */
package com.zalmevex.pockettv.metadata;

public class Program {

private String program_name = "";
private String program_description = "";
private String program_date = "";
private String program_endtime = "";
private String program_starttime = "";
public Program() {
	super();
}
/**
 * The parameter order is name, description, start, end, date, which differs from the field
 * declaration order. For example, new Program("n", "d", "s", "e", "x") gives start time "s", end
 * time "e" and date "x".
 */
public Program(String program_name, String program_description,
		String program_starttime,String program_endtime,
		String program_date) {
	super();
	this.program_name = program_name;
	this.program_description = program_description;
	// These assignments are not in parameter order, but each one targets its matching field, so
	// the order of the statements does not matter.
	this.program_endtime= program_endtime;
	this.program_date = program_date;
	this.program_starttime= program_starttime;
	
}
public String getProgram_name() {
	return program_name;
}
public void setProgram_name(String program_name) {
	this.program_name = program_name;
}
public String getProgram_description() {
	return program_description;
}
public void setProgram_description(String program_description) {
	this.program_description = program_description;
}
public String getProgram_endtime() {
	return program_endtime;
}
public void setProgram_endtime(String program_endtime) {
	this.program_endtime = program_endtime;
}
public String getProgram_date() {
	return program_date;
}
public void setProgram_date(String program_date) {
	this.program_date = program_date;
}
public String getProgram_starttime() {
	return program_starttime;
}
public void setProgram_starttime(String program_starttime) {
	this.program_starttime = program_starttime;
}



}
