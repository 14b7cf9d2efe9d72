/*
 * Unchecked exception that carries an integer error code alongside its message; the constructor
 * sets no cause.
 */
package app.license;

public class ApiException extends RuntimeException {

	public ApiException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	private int errorCode;

	public int getErrorCode() {
		return this.errorCode;
	}

	@Override
	public String toString() {
		// Builds "ErrorCode: <code>", then " Cause: " and the cause text only when a cause was
		// attached, then " Text: " and the standard Throwable text. For example, code 401 with
		// message "denied" and no cause gives "ErrorCode: 401 Text: app.license.ApiException:
		// denied".
		StringBuilder sb = new StringBuilder();
		sb.append("ErrorCode: ");
		sb.append(this.errorCode);
		if (super.getCause() != null) {
			sb.append(" Cause: ");
			sb.append(super.getCause().toString());
		}
		sb.append(" Text: ");
		sb.append(super.toString());
		return sb.toString();
	}
}
