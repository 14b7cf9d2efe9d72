/*
 * Root of most exceptions in this package: an app.arrays.SystemException that can hold an hResult code
 * and exposes its cause as the inner exception. toString builds one text block from the class, the
 * message, the cause and every stack frame.
 */
package psd.error;

import app.array2.UserDirs;

public class SystemException extends app.arrays.SystemException {
	/**
	 * Set only through setHResult, which subclasses call from their constructors.
	 */
	private int hResult;

	public SystemException() {
		super("Exception of type System.Exception was thrown.");
	}

	public SystemException(String message) {
		super(message);
	}

	public SystemException(String message, Throwable cause) {
		super(message, cause);
	}

	public SystemException(Throwable cause) {
		super(cause);
	}

	public Throwable getInnerException() {
		return this.getCause();
	}

	protected final void setHResult(int value) {
		this.hResult = value;
	}

	public String toString() {
		// Class.toString yields "class " followed by the qualified name, and the message is
		// appended only when it is non-empty.
		String className = this.getMessage() != null && this.getMessage().length() > 0 ? this.getClass().toString() + ": " + this.getMessage() : this.getClass().toString();
		if (this.getCause() != null) {
			// The cause's own toString is embedded, so nested causes are listed inside one
			// another.
			className = className + " ---> " + this.getCause().toString() + UserDirs.lineSeparator + "   --- End of inner exception stack trace ---";
		}

		if (this.getStackTrace() != null && this.getStackTrace().length > 0) {
			StackTraceElement[] stackTrace = this.getStackTrace();
			int length = stackTrace.length;

			// Each frame is appended after UserDirs.lineSeparator, the same separator used before the
			// inner-exception end marker.
			for (int i = 0; i < length; ++i) {
				StackTraceElement stackTraceElement = stackTrace[i];
				className = className + UserDirs.lineSeparator + stackTraceElement.toString();
			}
		}

		return className;
	}
}
