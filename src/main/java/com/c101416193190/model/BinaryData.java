/*
 * Pairs a byte array with an int length kept as a separate field.
 */
package com.c101416193190.model;

public final class BinaryData {

	public int length;
	public byte[] data;
	
}
