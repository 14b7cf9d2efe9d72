/*
 * Abstract base for encoder error actions. Three shared instances are built once: a ReportAction
 * and two EncoderFallback objects, one of which is given U+FFFD. Subclasses supply a length and
 * create EncoderResult buffers.
 */
package app.arrays.encoding;

/**
 * Base class for the encoder's error handling behavior.
 */
public abstract class CodingErrorAction2 {

	private static CodingErrorAction2 
	REPORT_ACTION = new ReportAction(),
	REPLACE_ACTION = new EncoderFallback("\uFFFD"),
	IGNORE_ACTION = new EncoderFallback();

	
	protected CodingErrorAction2() {}

	public static CodingErrorAction2 ignore() {
		return IGNORE_ACTION;
	}
	
	/**
	 * Gets the action that replaces with U+FFFD.
	 * @return An <code>EncoderFallback</code> instance.
	 */
	static CodingErrorAction2 replace() {
		return REPLACE_ACTION;
	}
	
	public static CodingErrorAction2 report() {
		return REPORT_ACTION;
	}
	
	public abstract int length();
	
	/**
	 * Gets a result buffer.
	 * @return An <code>EncoderResult</code> instance.
	 */
	public abstract EncoderResult createResult();
}
