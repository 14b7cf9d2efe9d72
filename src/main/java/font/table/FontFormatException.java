package font.table;

/**
 * Unchecked exception for malformed font data, such as an out-of-range back-reference during
 * decompression.
 */
public class FontFormatException extends IllegalStateException {
  public FontFormatException() {
    super();
  }

  public FontFormatException(String message) {
    super(message);
  }

  public FontFormatException(String message, RuntimeException inner) {
    super(message, inner);
  }
}
