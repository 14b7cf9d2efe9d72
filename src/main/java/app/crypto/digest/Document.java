/*
 * Base of the DES transforms: processBlock, the subclass's cipher on one 8-byte block, runs in the
 * algorithm's mode (CBC, ECB, or CFB over segments of the feedback size) and the last block is
 * padded as the algorithm says. encrypting is the direction processBlock takes; CFB always runs
 * the cipher forward, so it is true there for decryptors too. While decrypting with a padding that
 * is stripped, transformBlock keeps the last block back for transformFinalBlock. After the final
 * block the transform starts over from the IV, so it can be used again.
 */
package app.crypto.digest;

import psd.error.ObjectDisposedException;

abstract class Document implements StreamCipher {
    protected final boolean encrypting;
    /**
     * The requested direction is kept apart from encrypting because CFB forces encrypting to true,
     * while chaining and padding removal still need the real direction.
     */
    private final boolean decrypt;
    private final int blockBytes;
    /**
     * For a 64-bit block with an 8-bit feedback size, blockBytes is 8 and segmentBytes is 1 in
     * CFB, or 8 in CBC and ECB.
     */
    private final int segmentBytes;
    private final int mode;
    private final int padding;
    /**
     * The IV is kept so that register can return to it after every final block.
     */
    private final byte[] initialIv;
    /**
     * register is the chaining state: the previous ciphertext block in CBC, or the shift register
     * in CFB. ECB leaves it unused.
     */
    private final byte[] register;
    private final byte[] work;
    /**
     * heldBlock is the last decrypted segment, withheld by transformBlock until it is known
     * whether it carries padding.
     */
    private byte[] heldBlock;
    private boolean disposed;

    protected Document(final Point2 algorithm, final boolean encrypt, final byte[] iv) {
        this.mode = algorithm.getMode();
        if (mode == 3) {
            throw new CryptoException("OFB is not supported");
        }
        if (mode == 5) {
            throw new CryptoException("CTS is not supported");
        }
        if (mode != 1 && mode != 2 && mode != 4) {
            throw new CryptoException("Unknown cipher mode");
        }
        this.padding = algorithm.getPadding();
        this.decrypt = !encrypt;
        this.encrypting = encrypt || mode == 4;
        this.blockBytes = algorithm.getBlockSize() >> 3;
        // A feedback size below 8 bits would give 0 bytes, so it is raised to 1.
        this.segmentBytes = mode == 4 ? Math.max(1, algorithm.getFeedbackSize() >> 3) : blockBytes;
        this.initialIv = new byte[blockBytes];
        if (iv != null) {
            // A null IV leaves all zeros, a short IV is zero-filled at the end, and a long IV is
            // cut to one block.
            System.arraycopy(iv, 0, initialIv, 0, Math.min(iv.length, blockBytes));
        }
        this.register = initialIv.clone();
        this.work = new byte[blockBytes];
    }

    protected abstract void processBlock(byte[] src, byte[] dest);

    // Runs one segment (a block, or a CFB segment) from input into output.
    private void transformSegment(final byte[] input, final int inOff, final byte[] output, final int outOff) {
        switch (mode) {
            case 2: {
                // The input is copied first so that input and output may be the same array without
                // the output overwriting unread input.
                byte[] block = new byte[blockBytes];
                System.arraycopy(input, inOff, block, 0, blockBytes);
                processBlock(block, work);
                System.arraycopy(work, 0, output, outOff, blockBytes);
                break;
            }
            case 1: {
                byte[] block = new byte[blockBytes];
                System.arraycopy(input, inOff, block, 0, blockBytes);
                if (decrypt) {
                    processBlock(block, work);
                    for (int i = 0; i < blockBytes; i++) {
                        output[outOff + i] = (byte) (work[i] ^ register[i]);
                    }
                    // The ciphertext copy saved before the output was written becomes the next
                    // chaining value, so decrypting in place still chains on ciphertext.
                    System.arraycopy(block, 0, register, 0, blockBytes);
                } else {
                    for (int i = 0; i < blockBytes; i++) {
                        block[i] ^= register[i];
                    }
                    processBlock(block, work);
                    System.arraycopy(work, 0, register, 0, blockBytes);
                    System.arraycopy(work, 0, output, outOff, blockBytes);
                }
                break;
            }
            default: {
                // CFB: the register is enciphered, its first bytes mask the segment, and the
                // ciphertext segment is shifted into the register.
                processBlock(register.clone(), work);
                byte[] cipherText = new byte[segmentBytes];
                for (int i = 0; i < segmentBytes; i++) {
                    byte in = input[inOff + i];
                    byte out = (byte) (in ^ work[i]);
                    // The register must take ciphertext: the input when decrypting, the masked
                    // output when encrypting.
                    cipherText[i] = decrypt ? in : out;
                    output[outOff + i] = out;
                }
                // With an 8-byte block and 1-byte segments, bytes 1 to 7 move to positions 0 to 6
                // and the new ciphertext byte goes to position 7.
                System.arraycopy(register, segmentBytes, register, 0, blockBytes - segmentBytes);
                System.arraycopy(cipherText, 0, register, blockBytes - segmentBytes, segmentBytes);
                break;
            }
        }
    }

    private boolean stripsPadding() {
        // Padding is removed only for PKCS #7, ANSI X.923 and ISO 10126; with no padding or zero
        // padding the decrypted bytes come back as they are.
        return decrypt && padding != 1 && padding != 3;
    }

    private void checkArguments(final byte[] buffer, final int offset, final int count) {
        if (disposed) {
            throw new ObjectDisposedException("Object is disposed");
        }
        if (buffer == null) {
            throw new CryptoException("inputBuffer is null");
        }
        // Comparing against buffer.length - count avoids the int overflow that offset + count
        // could reach.
        if (offset < 0 || count < 0 || offset > buffer.length - count) {
            throw new CryptoException("Input buffer offset or count out of range");
        }
    }

    @Override
    public int getInputBlockSize() {
        return blockBytes;
    }

    @Override
    public int getOutputBlockSize() {
        return blockBytes;
    }

    @Override
    public boolean canReuseTransform() {
        return false;
    }

    @Override
    public boolean canTransformMultipleBlocks() {
        return true;
    }

    @Override
    public int transformBlock(final byte[] inputBuffer, final int inputOffset, final int inputCount, final byte[] outputBuffer, final int outputOffset) {
        checkArguments(inputBuffer, inputOffset, inputCount);
        // The input must be whole segments; CFB with 1-byte segments accepts any count.
        if (inputCount % segmentBytes != 0) {
            throw new CryptoException("Invalid input block size.");
        }
        if (stripsPadding()) {
            int written = 0;
            if (heldBlock != null) {
                // Across two 16-byte calls with 8-byte blocks, the first returns 8 and holds 8;
                // the second writes the held 8 plus 8 new bytes, returns 16 and holds 8 again.
                System.arraycopy(heldBlock, 0, outputBuffer, outputOffset, heldBlock.length);
                written = heldBlock.length;
                heldBlock = null;
            }
            if (inputCount > 0) {
                // the last segment of this call waits for the next call, or for the final block
                int direct = inputCount - segmentBytes;
                for (int i = 0; i < direct; i += segmentBytes) {
                    transformSegment(inputBuffer, inputOffset + i, outputBuffer, outputOffset + written);
                    written += segmentBytes;
                }
                heldBlock = new byte[segmentBytes];
                transformSegment(inputBuffer, inputOffset + direct, heldBlock, 0);
            }
            return written;
        }
        for (int i = 0; i < inputCount; i += segmentBytes) {
            transformSegment(inputBuffer, inputOffset + i, outputBuffer, outputOffset + i);
        }
        return inputCount;
    }

    @Override
    public byte[] transformFinalBlock(final byte[] inputBuffer, final int inputOffset, final int inputCount) {
        checkArguments(inputBuffer, inputOffset, inputCount);
        byte[] result = decrypt ? finishDecryption(inputBuffer, inputOffset, inputCount) : finishEncryption(inputBuffer, inputOffset, inputCount);
        // Resetting the register and dropping the held block lets the next message start from the
        // IV.
        System.arraycopy(initialIv, 0, register, 0, blockBytes);
        heldBlock = null;
        return result;
    }

    private byte[] finishEncryption(final byte[] input, final int offset, final int count) {
        int rest = count % segmentBytes;
        int padBytes;
        switch (padding) {
            case 1:
                if (rest != 0) {
                    throw new CryptoException("invalid block length");
                }
                padBytes = 0;
                break;
            case 3:
                // Zero padding adds nothing to whole segments; with 13 bytes and 8-byte blocks it
                // adds 3 zeros.
                padBytes = rest == 0 ? 0 : segmentBytes - rest;
                break;
            default:
                // PKCS #7-style padding always adds 1 to segmentBytes bytes: 13 bytes get 3, 16
                // bytes get a whole block of 8, and CFB with 1-byte segments gets exactly one
                // byte.
                padBytes = segmentBytes - rest;
                break;
        }
        // The new array is zero-filled, which supplies the zero-padding bytes and the X.923 zero
        // bytes without extra writes.
        byte[] data = new byte[count + padBytes];
        System.arraycopy(input, offset, data, 0, count);
        if (padBytes > 0) {
            if (padding == 2) {
                for (int i = count; i < data.length; i++) {
                    data[i] = (byte) padBytes;
                }
            } else if (padding == 4) {
                data[data.length - 1] = (byte) padBytes;
            } else if (padding == 5) {
                // ISO 10126 fills all but the last pad byte with random bytes; the last byte holds
                // the count.
                byte[] random = app.crypto.digest2.KeyBuilder.generate(padBytes - 1);
                System.arraycopy(random, 0, data, count, padBytes - 1);
                data[data.length - 1] = (byte) padBytes;
            }
        }
        byte[] output = new byte[data.length];
        for (int i = 0; i < data.length; i += segmentBytes) {
            transformSegment(data, i, output, i);
        }
        return output;
    }

    private byte[] finishDecryption(final byte[] input, final int offset, final int count) {
        if (count % segmentBytes != 0) {
            throw new CryptoException("Invalid input block size.");
        }
        // The segment held back by transformBlock is decrypted output already and goes first in
        // the result.
        int held = heldBlock == null ? 0 : heldBlock.length;
        byte[] output = new byte[held + count];
        if (held > 0) {
            System.arraycopy(heldBlock, 0, output, 0, held);
        }
        for (int i = 0; i < count; i += segmentBytes) {
            transformSegment(input, offset + i, output, held + i);
        }
        // Empty output is returned as it is, so finishing with nothing held and no input gives an
        // empty array instead of a padding error.
        if (!stripsPadding() || output.length == 0) {
            return output;
        }
        int padBytes = output[output.length - 1] & 0xFF;
        // The last byte is the pad length and must lie between 1 and the segment size; for ISO
        // 10126 only this check applies, as its other pad bytes are random.
        if (padBytes == 0 || padBytes > segmentBytes || padBytes > output.length) {
            throw new CryptoException("Bad PKCS7 padding. Invalid length " + padBytes + ".");
        }
        if (padding == 2) {
            for (int i = output.length - padBytes; i < output.length; i++) {
                if ((output[i] & 0xFF) != padBytes) {
                    throw new CryptoException("Bad PKCS7 padding.");
                }
            }
        } else if (padding == 4) {
            for (int i = output.length - padBytes; i < output.length - 1; i++) {
                if (output[i] != 0) {
                    throw new CryptoException("Bad ANSI X.923 padding.");
                }
            }
        }
        byte[] stripped = new byte[output.length - padBytes];
        System.arraycopy(output, 0, stripped, 0, stripped.length);
        return stripped;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            // After dispose, every transform call fails in checkArguments; a second dispose does
            // nothing.
            java.util.Arrays.fill(register, (byte) 0);
            java.util.Arrays.fill(work, (byte) 0);
            disposed = true;
        }
    }
}
