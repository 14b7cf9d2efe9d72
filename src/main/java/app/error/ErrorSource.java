/*
 * Exposes an error's detail and, through ErrorHolder, its source.
 */
package app.error;

public  interface ErrorSource  extends  ErrorHolder {
	
	public ErrorInfo getDetail();
}
