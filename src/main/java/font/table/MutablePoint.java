/*
 * Point whose location can be set in place and copied.
 */
package font.table;

import app.arrays.ValueProvider;

public interface MutablePoint extends ValueProvider
{
	void setLocation(double x, double y);

	MutablePoint copy();
}
