package com.zalmevex.pockettv.parser;

/**
 * This exception is thrown in case there is an exception in dom parsing.
 * Class contains constructors with arguments and non- argument
 */
public final class XMLParsingException extends Exception {

	/**
	 * Keeps serialized instances compatible while this value stays the same.
	 */
	private static final long serialVersionUID = -3572557450782470381L;

	/**
	 * Constructor is responsible to set message when there is an exception for
	 * parsing the data.
	 */
	public XMLParsingException(String msg) {
		super(msg);
	}

	/**
	 * For failures that have no message.
	 */
	public XMLParsingException() {
		super();
	}

}
