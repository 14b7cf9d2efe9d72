/*
 * Supplies a timestamp as a long through one getter.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface TimeSource
{
	long getTimestamp();
}
