/*
 * Holds the result of BradaZa.getByName: a success flag, IP strings and a status message.
 */
package com.bradaza.resolver;

import java.util.ArrayList;

public final class DnsLookup {

	public static final class Answer {

		// whether or not there is a valid ips.
		public boolean success;

		// ips
		public ArrayList ips;

		// status message
		public String message;
	}
}
