/*
 * Declares no members of its own; every method comes from Filter2.
 */
package gif.encode.filter;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Filter2;

public interface Effect extends Filter2 {
}
