package com.zennorix.shopapp.model;

import java.io.Serializable;

/**
 * Holds a server error's code, message and title; OK and KO_UNKNOWN are the result codes compared
 * against.
 */
public class ErrorResponse implements Serializable {

	/**
	 * Identifier serial version UID
	 */
	private static final long serialVersionUID = 2315584133079964135L;
	
	// OK Response
	public static final int OK = 1;
	
	// Unknown KO Response
	public static final int KO_UNKNOWN = -1000;
	
	// Attributes
	private String mCode;
	private String mMessage;
	private String mTitle;
	
}
