/*
 * Base of this package's codec errors and extended by FormatException; its three constructors pass
 * no message, a message, or a message and cause straight to SystemException.
 */
package app.stream;

import psd.error.SystemException;

public class CodecException extends SystemException {
	
	/** Constructs a CodecException with no detail message. */
	public CodecException() {
	 	super();
	}
	  
	/** Constructs a CodecException with the specified detail message. */
	public CodecException(String msg) {
		super(msg);
	}
	  
	/** Constructs a CodecException with the specified detail message and cause. */
	public CodecException(String msg, Throwable t) {
		super(msg, t);
	}

}
