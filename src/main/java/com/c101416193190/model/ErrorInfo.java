/*
 * Holds the code, message and detail texts that ResponseParser reads from <rst>.
 */
package com.c101416193190.model;

public final class ErrorInfo {

	public String code;
	public String message;
	public String detail;
	
}
