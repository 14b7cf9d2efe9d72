/*
 * Declares mappings from a AbstractKey or a double to a double, plus a context factory.
 */
package font.table;

public interface Calculator
{

	double evaluate(AbstractKey unicode);

	BoundingBox newContext();

	double apply(double value);

	long getUnitsPerEm();

	double inverse(double calculated);

}
