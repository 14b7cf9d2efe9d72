/*
 * One slot of the handle table: the object and its outstanding save count.
 */
package app.ixtatro;

final class HandleEntry
{
	int refCount = 1;
	Object value;
	
	HandleEntry(Object value)
	{
		this.value = value;
	}
}
