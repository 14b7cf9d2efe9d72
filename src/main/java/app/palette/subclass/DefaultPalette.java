/*
 * An empty final subclass of SystemException that adds no members.
 */
package app.palette.subclass;

import app.imaging.core.lib.system.arrays.SystemException;

public final class DefaultPalette extends SystemException {
}
