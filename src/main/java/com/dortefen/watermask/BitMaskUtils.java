/*
 * Checks that every bit of a flag mask is set; a zero flag always passes.
 */
package com.dortefen.watermask;

public class BitMaskUtils {
	public static boolean isFlagSet(int value, int flag) {
		return (value & flag) == flag;
	}
}
