/*
 * Signals I/O failures as a SystemErrorException, with a fixed default message, or a caller
 * message and optional cause passed to the base.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.SystemErrorException;

/**
 * The exception that is thrown for I/O errors.
 */
public class StreamIoException
		extends
			SystemErrorException {
	public StreamIoException() {
		super("I/O error occurred.");
	}

	public StreamIoException(String message) {
		super(message);
	}

	public StreamIoException(String message, Throwable innerException) {
		super(message, innerException);
	}
}
