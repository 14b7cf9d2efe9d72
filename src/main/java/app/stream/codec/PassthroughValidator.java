/*
 * Validates by returning the inherited getDouble result for the same window, state and buffers.
 * checkWindow accepts every window.
 */
package app.stream.codec;

public class PassthroughValidator extends ValidatorBase {
	public PassthroughValidator() {
	}

	@Override
	public boolean validate(ChunkWindow scope, ReadContext state, DecodedImage[] buffers) {
		return getDouble(scope, state, buffers);
	}

	@Override
	public boolean checkWindow(ReadContext state, ChunkWindow window) {
		return true;
	}

}
