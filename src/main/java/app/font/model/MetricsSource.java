/*
 * Exposes a PDF object's min and max strings and its metrics number.
 */
package app.font.model;

public interface MetricsSource extends app.codec.number.PdfObject
{
	app.codec.number.PdfString getRegistry();
	
	app.codec.number.PdfString getOrdering();
	
	app.codec.number.PdfNumber getSupplementInfo();
}
