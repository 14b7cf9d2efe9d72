/*
 * Receives a single boolean flag, which CodecImpl.writeTokens uses to pass its indent setting to
 * an encoder that implements it.
 */
package codec.state;

public interface BooleanSink {
	public abstract void setFlag(boolean flag);
}
