/*
 * Exception type with no members; it adds nothing to ApplicationException.
 */
package lib.imaging.internal.core.icc;

import app.arrays.ApplicationException;

public final class ElementTag extends ApplicationException {
}
