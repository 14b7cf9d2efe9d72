/*
 * A collection that names its lock object self.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection;

public interface Node2 extends ICollection {
	/** The object that callers lock on to use the collection from several threads. */
	Object self();
}
