/*
 * An empty final subclass of SystemException that adds no members.
 */
package app.palette.subclass;

import psd.error.SystemException;

public final class DefaultPalette extends SystemException {
}
