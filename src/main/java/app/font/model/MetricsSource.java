/*
 * Exposes a PDF object's min and max strings and its metrics number.
 */
package app.font.model;

public interface MetricsSource extends app.codec.number.PdfObject
{
	app.codec.number.PdfString getMin();
	
	app.codec.number.PdfString getMax();
	
	app.codec.number.PdfNumber getMetrics();
}
