/*
 * Exposes an error's detail and, through ErrorHolder, its source.
 */
package app.error;

public  interface ErrorSource  extends  ErrorHolder {
	
	public ErrorInfo getDetail();

	/** The factory that creates style sheets for this source (a StyleSheetFactory). */
	public Object getSheetFactory();

	/** The node that resolves this source's style sheets (an alphaPresent). */
	public Object getNode();
}
