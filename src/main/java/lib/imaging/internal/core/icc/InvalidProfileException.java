/*
 * Message-less exception thrown when profile or tag signatures fail checks.
 */
package lib.imaging.internal.core.icc;

import app.arrays.ApplicationException;

public final class InvalidProfileException extends ApplicationException {
}
