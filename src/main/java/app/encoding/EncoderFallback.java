/*
 * Abstract base for encoder fallback strategies that also holds three shared, ready-made
 * instances. These are built once in the static initializer when the class loads, and the static
 * getters return them unchanged. Subclasses supply the maximum output length and create the buffer
 * used for each run.
 */
package app.encoding;

import app.errors.bytes.EmptyPayload;
import image.png.util.Registered;

/**
 * Processes strings that contain invalid or unmappable Unicode sequences.
 *
 * <p>Derived classes must override {@link #getMaxCharCount()} and
 * {@link #createFallbackBuffer()} to define a concrete fallback strategy.
 *
 * <p>This base class also provides several built-in fallback handlers.
 */
@Registered
public abstract class EncoderFallback {

  /**
   * The strict fallback handler, an {@link EmptyPayload}.
   */
  private static EncoderFallback strictFallback;

  /**
   * The replacement fallback handler created with its default replacement.
   */
  private static EncoderFallback defaultFallback;

  /**
   * The replacement fallback handler that substitutes invalid or unmappable
   * input with the U+FFFD replacement character.
   */
  private static EncoderFallback replacementFallback;

  static {
    // All three are built here before any getter can run, so each getter always returns the same
    // non-null instance.
    EmptyPayload empty = new EmptyPayload();
    strictFallback = empty;

    // The default handler and the U+FFFD handler are both UnicodeString and differ only in their
    // replacement; the default comes from the no-argument constructor.
    UnicodeString ustring     = new UnicodeString();
    defaultFallback           = ustring;
    replacementFallback       = new UnicodeString("\ufffd");
  }

  /**
   * Protected, so only subclasses create instances.
   */
  protected EncoderFallback() {
    // Nothing here
  }

  /**
   * Returns the strict fallback handler.
   *
   * @return the strict encoder fallback handler
   */
  public static EncoderFallback getStrict()
  {
    return strictFallback;
  }

  /**
   * Returns the fallback handler that substitutes invalid or unmappable
   * input with the U+FFFD replacement character.
   *
   * @return the replacement encoder fallback handler
   */
  static EncoderFallback getReplacement() {
    // This accessor is package-private, unlike the others, so only code in app.encoding gets the
    // U+FFFD handler through it.
    return replacementFallback;
  }

  /**
   * Returns the replacement fallback handler created with its default
   * replacement.
   *
   * @return the default encoder fallback handler
   */
  public static EncoderFallback getDefault() {
    return defaultFallback;
  }

  /**
   * Gets the maximum number of characters that this instance of this class can
   * output for a single invalid input character or byte sequence.
   *
   * <p>This property must be implemented by classes that inherit
   * {@link EncoderFallback}.
   *
   * @return the maximum number of characters produced for a single invalid input
   */
  public abstract int getMaxCharCount();

  /**
   * Creates a new instance of the {@link DecoderFallbackBuffer} class
   * that processes invalid or unmappable input.
   *
   * <p>This method must be implemented by classes that inherit
   * {@link EncoderFallback}.
   *
   * @return a {@link DecoderFallbackBuffer} for invalid or unmappable input
   */
  public abstract DecoderFallbackBuffer createFallbackBuffer();
}
