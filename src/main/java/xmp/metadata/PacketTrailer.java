/*
 * Represents the closing processing instruction of an XMP packet, whose only state is a
 * write-access flag. That flag decides the serialized end attribute and equality, and hashCode is
 * derived from the same flag, so equal trailers hash alike.
 */
package xmp.metadata;

import app.array2.Booleans;
import app.array2.StringUtils2;

/**
 * XMP packet trailer.
 */
public final class PacketTrailer implements XmlSerializable {
    /**
     * Write access to the source file
     */
    private boolean isWritable_p;

    /**
     * Creates a new instance of the PacketTrailer class
     */
    public PacketTrailer() {
        this(false);
    }

    /**
     * Creates a new instance of the PacketTrailer class
     *
     * @param isWritable Sets the write access to the source file
     */
    public PacketTrailer(final boolean isWritable) {
        isWritable_p = isWritable;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PacketTrailer)) {
            return false;
        }
        final PacketTrailer mtrailer = (PacketTrailer) obj;
        if (mtrailer == null) {
            return false;
        }
        return Booleans.areEqual(isWritable_p, mtrailer.isWritable_p);
    }

    @Override
    public final int hashCode() {
        // The hash comes from a fixed tag joined with the flag, so there are exactly two possible
        // hash values, one per flag state.
        return StringUtils2.concatObjects("XMpTrailer", isWritable_p).hashCode();
    }

    /**
     * Serialized XML representation
     */
    @Override
    public final String serialize() {
        // A writable trailer serializes as <?xpacket end='w'?>. A read-only one, which includes
        // the no-argument default, serializes as <?xpacket end='r'?>.
        final String trailerWrite = isWritable_p ? "w" : "r";
        return StringUtils2.formatInvariant("<?{0} end='{1}'?>", new Object[]{"xpacket", trailerWrite});
    }
}
