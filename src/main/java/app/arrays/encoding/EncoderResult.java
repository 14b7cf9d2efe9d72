/*
 * Abstract encoder fallback buffer; drain discards characters until character returns '\0'.
 */
package app.arrays.encoding;

public abstract class EncoderResult {

	protected EncoderResult() {}
	
	public abstract int length();
	
	public abstract boolean encodeResult(char c, int index);

	public abstract char character();
	
	public void drain() {
		while(this.character() != '\0');
	}
}
