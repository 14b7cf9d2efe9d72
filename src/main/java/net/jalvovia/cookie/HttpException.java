/*
 * Exception carrying an integer code, 16 unless a constructor supplies one, plus an optional
 * AbstractDisposable response. throwIfFailed only returns the stored code and throws nothing.
 */
package net.jalvovia.cookie;

import app.arrays.InvalidStateException;
import app.arrays.SystemException;

public class HttpException
		extends InvalidStateException {
	private int errorCode2 = 16;
	private AbstractDisposable response;

	public HttpException() {
	}

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, int errorCode2) {
		super(message);
		this.errorCode2 = errorCode2;
	}

	public HttpException(String message, SystemException inner) {
		super(message, inner);
	}

	public HttpException(String message, SystemException inner, int errorCode2) {
		super(message, inner);
		this.errorCode2 = errorCode2;
	}

	/**
	 * Only this constructor records a response; with every other constructor getResponse returns
	 * null.
	 */
	public HttpException(String message, SystemException inner, int errorCode2,
			AbstractDisposable response) {
		super(message, inner);
		this.errorCode2 = errorCode2;
		this.response = response;
	}

	public AbstractDisposable getResponse() {
		return this.response;
	}

	public int throwIfFailed() {
		return this.errorCode2;
	}
}
