/*
 * Signals a pixel whose length does not match the transform's buffers.
 */
package lib.imaging.internal.core.icc;

import app.arrays.ApplicationException;

public final class TransformException extends ApplicationException {
}
