/*
 * Abstract LinkRecord subtype with no members; ChunkInfo stores one and BlobRecord extends it.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public abstract class Payload extends LinkRecord {
}
