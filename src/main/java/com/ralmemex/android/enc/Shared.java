package com.ralmemex.android.enc;

/**
 * Base64 alphabet and padding character.
 */

class Shared {
	/**
	 * A character's index is the 6-bit value it encodes, 0 to 63.
	 */
	static String chars="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	
	/**
	 * Fills output to a multiple of four characters.
	 */
	static char pad='=';
}
