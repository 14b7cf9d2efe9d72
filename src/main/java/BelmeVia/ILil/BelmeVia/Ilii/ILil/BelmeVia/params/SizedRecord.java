/*
 * Empty abstract LinkRecord subtype; ChunkInfo and ObjectRef extend it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public abstract class SizedRecord extends LinkRecord {
}
