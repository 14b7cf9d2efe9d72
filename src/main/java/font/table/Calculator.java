/*
 * Declares mappings from a GlyphId or a double to a double, plus a context factory.
 */
package font.table;

public interface Calculator
{

	double evaluate(GlyphId unicode);

	BoundingBox newContext();

	double apply(double value);

	long getVersion();

	double inverse(double calculated);

}
