/*
 * Wraps an inner ByteStream so bytes pass through a ZipCipher in one direction only: mode 0
 * encrypts each write before forwarding it, and mode 1 decrypts each read. The mode gates canRead,
 * canWrite, write and readBytes, while seeking, position and length throw.
 */
package app.stream;

import psd.error.NotImplementedException;
import app.file.ByteStream;

/**
 * One-way stream that encrypts data written to the inner stream (mode 0)
 * or decrypts data read from it (mode 1).
 */
final class PropertyBase extends ByteStream {

    private ZipCipher             cipher;
    private ByteStream            stream;
    /**
     * 0 permits writes, 1 permits reads.
     */
    private int                   mode;

    PropertyBase(ByteStream inner, ZipCipher cipher, int mode) {
        this.cipher = cipher;
        stream = inner;
        this.mode = mode;
    }

    @Override
    public final void setLength(long length) {
        throw new NotImplementedException();
    }

    @Override
    public final void flush() {
    }

    @Override
    public final boolean canWrite() {
        return mode == 0;
    }

    @Override
    public final long length3() {
        throw new NotImplementedException();
    }

    @Override
    public final void write(byte[] data, int offset, int count) {

        if (mode == 1) {
            throw new NotImplementedException();
        }
        // Empty writes return before the cipher is called, so nothing is forwarded.
        if (count == 0) return;

        // encrypt takes only an array and a count, so the slice is moved to index 0; offset 4 and
        // count 3 copy data[4..6].
        if (offset != 0) {
            byte[] copy = new byte[count];
            System.arraycopy(data, offset, copy, 0, count);
            data = copy;
        }

        byte[] enc = cipher.encrypt(data, count);
        // Writes the encrypted array's full length, which need not equal count.
        stream.write(enc, 0, enc.length);

    }

    @Override
    public final long seek(long offset, int origin) {
        throw new NotImplementedException();
    }

    @Override
    public final boolean canSeek() {
        return false;
    }

    @Override
    public final int readBytes(byte[] data, int offset, int count) {
        if (mode == 0) {
            throw new NotImplementedException();
        }

        byte[] buf = new byte[count];
        int getFont = stream.readBytes(buf, 0, count);
        if (getFont < 0) return getFont;
        byte[] out = cipher.decrypt(buf, getFont);
        // A negative count from the inner stream is returned unchanged, with nothing copied into
        // data.
        if(getFont >= 0) System.arraycopy(out, 0, data, offset, getFont);
        return getFont;
    }

    @Override
    public final long position2() {
        throw new NotImplementedException();
    }

    @Override
    public final boolean canRead() {
        return mode == 1;
    }

    @Override
    public final void setPosition(long position) {
        throw new NotImplementedException();
    }

}
