/*
 * Stand-in for the CCOW vendor SDK's BadItemNameException (com.sentillion.sdkweb.webcontextor,
 * not to be had here): a context item name that is not Subject.Role.Prefix[.Suffix].
 */
package com.sentillion.sdkweb.webcontextor;

public class BadItemNameException extends Exception {

	public BadItemNameException(String name) {
		super("Bad context item name: " + name);
	}
}
