/*
 * SubstFormatException built from a message, optionally wrapping the RuntimeException that caused
 * it.
 */
package font.table;

final class WrappedFontException extends SubstFormatException {
   public WrappedFontException(String message) {
      super(message);
   }

   public WrappedFontException(String message, RuntimeException cause) {
      super(message, cause);
   }
}
