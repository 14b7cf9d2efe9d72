/*
 * Base for resource blocks that serialize a header of signature, ID and length, while subclasses
 * supply the ID, signature, length and body writing. A static table of known signatures decides,
 * through setRecognized, whether a block counts as recognized. lengthFieldSize combines that flag
 * with the file version to pick a header size of 12 or 16. writeHeader passes the block's own
 * signature to writeHeaderFields, which writes signature, then ID, then length; toString renders
 * the same three values as text and hex.
 */
package app.metrics;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.array2.NumberOps;
import app.array2.ObjectsUtil;
import app.array2.StringUtils2;
import app.encoding.TextCodec;
import psd.error.ArgumentNullException;
import app.geometry.ByteConverter;

import java.util.HashMap;

public abstract class ResourceBlock {
    // Keys of blocks whose header grows from 12 to 16 bytes in version 2 files
    private static final HashMap<Integer, Byte> knownIds = new HashMap<Integer, Byte>(13, 1f);

    /**
     * Stays false until setRecognized is called, so lengthFieldSize returns 12 for a fresh block
     * whatever the version.
     */
    private boolean recognized = false;

    static {
        byte missingIcc = 0x0;

        knownIds.put(0x4c4d736b, missingIcc);
        knownIds.put(0x4c723136, missingIcc);
        knownIds.put(0x4c723332, missingIcc);
        knownIds.put(0x4c617972, missingIcc);
        knownIds.put(0x4d743136, missingIcc);
        knownIds.put(0x4d743332, missingIcc);
        knownIds.put(0x4d74726e, missingIcc);
        knownIds.put(0x416c7068, missingIcc);
        knownIds.put(0x464d736b, missingIcc);
        knownIds.put(0x6c6e6b32, missingIcc);
        knownIds.put(0x46456964, missingIcc);
        knownIds.put(0x46586964, missingIcc);
        knownIds.put(0x50785344, missingIcc);
    }

    protected ResourceBlock() {
    }

    public final void setRecognized(int SignatureA) {
        // Overwrites the flag on every call, so a later call with an unlisted signature clears an
        // earlier match.
        recognized = knownIds.containsKey(SignatureA);
    }

    public final boolean isRecognized() {
        return this.recognized;
    }

    public final int lengthFieldSize(int version) {
        // Only version 2 together with a recognized signature yields 16; version 1 recognized, or
        // version 2 unrecognized, both give 12.
        if (version != 0x2 || !this.recognized)
            return 12;
        else
            return 16;
    }

    public abstract int getId();

    public abstract int getSignature();

    public abstract int getLength();

    public final void writeHeaderFields(SubStream streamContainer, int signature) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        // The writes below follow a fixed order: signature, then ID, then length.
        byte[] counters1 = ByteConverter.intToBytes(signature);
        byte[] counters = ByteConverter.intToBytes(this.getId());
        byte[] lengthBuffer;
        // blocks with the "8B64" signature carry an 8-byte length
        if (signature == 0x38423634) {
            // getLength returns an int, which is widened to long here to fill the wider field.
            lengthBuffer = ByteConverter.longToBytes(this.getLength());
        } else {
            lengthBuffer = ByteConverter.intToBytes(this.getLength());
        }
        streamContainer.writeAll(counters1);
        streamContainer.writeAll(counters);
        streamContainer.writeAll(lengthBuffer);
    }

    protected final void writeHeader(SubStream streamContainer) {
        this.writeHeaderFields(streamContainer, this.getSignature());
    }

    public abstract void writeBody(SubStream streamContainer, int version);

    @Override
    public String toString() {
        byte[] lengthField = ByteConverter.intToBytes(this.getSignature());
        byte[] lengthField1 = ByteConverter.intToBytes(this.getId());
        // Signature and ID bytes are decoded as text for the readable part and also printed in
        // hex, so codes that do not decode to readable text can still be identified.
        String signature = TextCodec.getInstance().decode(lengthField, 0x0, lengthField.length);
        String blockId = TextCodec.getInstance().decode(lengthField1, 0x0, lengthField1.length);
        return StringUtils2.concatStrings(ObjectsUtil.classOf(this).getSimpleName(), ". Signature: ", signature,
                " (0x", NumberOps.formatRadix(this.getSignature(), "x"),
                ") ID: ", blockId, " (0x", NumberOps.formatRadix(this.getId(), "x"),
                ") Length: 0x", NumberOps.formatRadix(this.getLength(), "x"));
    }
}
