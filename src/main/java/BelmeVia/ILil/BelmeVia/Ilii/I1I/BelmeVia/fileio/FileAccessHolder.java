/*
 * Loading this class registers a FileAccessEnum for it, with Integer as the value type.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import app.arrays.Adapter;

public final class FileAccessHolder extends Adapter {

  static {
    register(new FileAccessEnum(FileAccessHolder.class, Integer.class));
  }
}
