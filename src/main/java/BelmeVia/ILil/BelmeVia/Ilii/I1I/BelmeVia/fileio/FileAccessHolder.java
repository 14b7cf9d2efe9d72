/*
 * Loading this class registers a FileAccessEnum for it, with Integer as the value type.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import compat.runtime.system.core.platform.common.GlyphIdConstants;

public final class FileAccessHolder extends GlyphIdConstants {

  static {
    register(new FileAccessEnum(FileAccessHolder.class, Integer.class));
  }
}
