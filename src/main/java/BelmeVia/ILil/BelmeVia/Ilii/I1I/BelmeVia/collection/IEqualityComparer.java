/*
 * Equality and hashing of keys for a hash table: isEqual compares two keys and hash gives the hash
 * code that equal keys share.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

public interface IEqualityComparer
{
	public boolean isEqual(Object x, Object y);

	public int hash(Object obj);
}
