/*
 * Abstract factory whose one method supplies a SubStream for reading.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public abstract class ReaderFactory {
	public abstract SubStream createReader();

}
