/*
 * Pairs a key with a value; both are set once in the constructor and are only read afterwards.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

class KeyValuePair
{
	private Object key;
    private Object value;

	public Object getKey()
	{
		return this.key;
	}

	public Object getValue()
	{
		return this.value;
	}

	public KeyValuePair(Object key, Object value)
	{
		this.value = value;
		this.key = key;

	}
}
