/*
 * A subtype of Sized with no members of its own; ShapeFacade implements it.
 */
package imaging.sdk.psd.core.fill;

public interface SizedMarker extends Sized {
}
