/*
 * Has no members of its own; CharStringTree and FormattedRange derive from it so they can be held
 * in an IndexBase field such as EnumerationStateException's index.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public abstract class IndexBase extends LinkRecord {
}
