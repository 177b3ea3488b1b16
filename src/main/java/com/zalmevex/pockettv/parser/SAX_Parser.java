/*
 * Builds channel programme guides from XML as SAX callbacks arrive, and also reads a return
 * message and a guide version. startElement clears the text buffer and marks entry into a chp
 * element, characters collects the text, and endElement files it into the current Program or
 * Channel_program by tag name. Each closed epg adds one Program to a pending list. Each closed chp
 * attaches that list to its channel and appends the channel to the static epg_with_sid list, which
 * all instances share.
 */
package com.zalmevex.pockettv.parser;

import android.util.Log;

import com.zalmevex.pockettv.metadata.Channel_program;
import com.zalmevex.pockettv.metadata.Program;
import com.zalmevex.pockettv.metadata.ReturnMessage;
import com.zalmevex.pockettv.utils.SAXConnection;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SAX_Parser extends SAXConnection {
	/**
	 * Shared by every instance, and this class only ever appends to it, one entry for each closed
	 * chp element.
	 */
	public static List<Channel_program> epg_with_sid = new ArrayList<Channel_program>();
	public static String epg_version = "";
	public static ReturnMessage currentReturnmess = new ReturnMessage();
	private Channel_program currentArticle = new Channel_program();
	/**
	 * True between the start and end of a chp element: tags inside it are read as channel and
	 * programme data, and message, code and epg_ver are read only outside it.
	 */
	boolean epgflag = false;
	private Program currentProgram = new Program();
	StringBuffer chars = new StringBuffer();
	private ArrayList<Program> program_list = new ArrayList<Program>();
	public void startElement(String uri, String localName, String qName,
			Attributes atts) {
		// Starting fresh at each opening tag limits endElement's text to what followed the latest
		// tag, and characters may arrive in several chunks, so they are appended.
		chars = new StringBuffer();
		if (localName.equalsIgnoreCase("chp")) {
			epgflag = true;
		}
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (epgflag == true) {
			try {
				if (localName.equalsIgnoreCase("sid") && chars.toString() != null) {
					currentArticle.setService_id(chars.toString());
				}
				if (localName.equalsIgnoreCase("title")&& chars.toString() != null) {
					currentProgram.setProgram_name(chars.toString());
				} else if (localName.equalsIgnoreCase("des")&& chars.toString() != null) {
					currentProgram.setProgram_description(chars.toString());
				} else if (localName.equalsIgnoreCase("et")&& chars.toString() != null) {
					// For text such as 15-Mar-2020 21:30 this gives 15/03/2020 21:30, split into
					// date and time; text without a space makes temp[1] throw, which the catch
					// below logs before moving on.
					String temp[] = convertToDateFormat(chars.toString()).split(" ");
					currentProgram.setProgram_date(temp[0]);
					currentProgram.setProgram_endtime(temp[1]);
				}else if (localName.equalsIgnoreCase("st")&& chars.toString() != null) {
					String temp[] = convertToDateFormat(chars.toString()).split(" ");
					currentProgram.setProgram_date(temp[0]);
					currentProgram.setProgram_starttime(temp[1]);
				}
			} catch (Exception e) {
				Log.e("Error= = = =",e.getMessage());
			}
			
			if (localName.equalsIgnoreCase("epg")) {
				program_list.add(currentProgram);
				currentProgram = new Program();
			}

		} else if (localName.equalsIgnoreCase("message")) {
			currentReturnmess.setMessage(chars.toString());
		} else if (localName.equalsIgnoreCase("code")) {
			// This branch is outside the try, so non-numeric code text throws
			// NumberFormatException out of endElement.
			currentReturnmess.setCode(Integer.parseInt(chars.toString()));
		} else if (localName.equalsIgnoreCase("epg_ver")) {
			epg_version = chars.toString();
			currentArticle.setEpg_ver(chars.toString());
		}
		
		if (localName.equalsIgnoreCase("chp")) {
			currentArticle.setPrograms(program_list);
			epg_with_sid.add(currentArticle);
			// A fresh list and channel let the stored channel keep its own programmes.
			program_list = new ArrayList<Program>();
			currentArticle = new Channel_program();
			epgflag = false;
		}
	}
	
	/**
	 * Expects at least three dash-separated parts, day, month abbreviation and the rest, and joins
	 * them with slashes around a two-digit month; with fewer parts the indexing throws to the
	 * caller's catch.
	 */
	private String convertToDateFormat(String date){
		String tempDate="";
		
		String temp[] = date.split("-");
			if (temp!=null&&temp.length>0) {
				tempDate = tempDate+temp[0]+"/"+getMonth(temp[1])+"/"+temp[2];
			}
		
		return tempDate;
	}
	
	/**
	 * Maps a three-letter month abbreviation in any case to 01 through 12, for example Oct at
	 * index 9 gives 10; an unknown name gives an empty string.
	 */
	private String getMonth(String month){
		String temp = "";
		String allMonth[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		for (int i = 0; i < allMonth.length; i++) {
			if(month.equalsIgnoreCase(allMonth[i])){
				if (i<9) {
					temp="0"+(i+1);
				}else {
					temp=(i+1)+"";
				}
			}
		}
		return temp;
	}

	public void characters(char ch[], int start, int length) {
		try {
			chars.append(new String(ch, start, length));
		} catch (Exception e) {
			Log.e("Teg Error ",e.getMessage());
		}
	}

	
}
