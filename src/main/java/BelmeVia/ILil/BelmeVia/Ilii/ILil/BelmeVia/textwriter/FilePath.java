/*
 * Abstract base for objects that expose a path through getPath and an optional display name, with
 * a shared check that subclasses use to reject unusable paths.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import app.array2.DateTime;
import app.array2.StringUtils2;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

@image.png.util.Registered
public abstract class FilePath {
   private static DateTime fileTimeEpoch;
   private boolean initialized = false;
   protected String displayName = null;
   protected String path;

   protected FilePath() {
      super();
   }

   /**
    * Throws ArgumentNullException for null and ArgumentException when trimming leaves nothing, so
    * a path of only spaces fails.
    */
   protected static void validatePath(String path) {
      if (path == null) {
         throw new ArgumentNullException("path");
      } else if (StringUtils2.trim(path).length() == 0) {
         throw new ArgumentException("An empty file name is not valid.");
      }
   }

   public abstract String getPath();

   public String getDisplayName() {
      return this.displayName;
   }

   public String getFileName() {
      return Alignment.setX(this.getPath());
   }

   static {
      fileTimeEpoch = new DateTime(1601, 1, 1);
   }
}
