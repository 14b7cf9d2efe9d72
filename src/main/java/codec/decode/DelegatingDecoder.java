/*
 * Adapts the codec.encoding.Decoder API onto a codec.decode.Decoder delegate by forwarding each
 * call to the matching delegate method; the fully qualified field type keeps the two same-named
 * types apart.
 */
package codec.decode;

import app.encoding.Decoder;

public abstract class DelegatingDecoder extends Decoder {
    private codec.decode.Decoder delegate;

    protected DelegatingDecoder(codec.decode.Decoder delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        // The overload without a flush argument never flushes, so an incomplete trailing sequence
        // stays queued in the delegate.
        return delegate.decodeInto(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        // Unlike getChars, this overload goes through decodeFinal, which flushes.
        return delegate.decodeFinal(bytes, index, count);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        return delegate.decodeToNewArray(bytes, index, count, flush);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        return delegate.decodeInto(bytes, byteIndex, byteCount, chars, charIndex, flush);
    }

    @Override
    public void reset() {
        super.reset();
        delegate.reset();
    }
}
