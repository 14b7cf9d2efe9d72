/*
 * A descriptor-style block with a name, a ClassId and a dictionary of entries keyed by string. On
 * construction, the single "layerTime" key receives a DoubleValue holding the seconds between the
 * fixed 1970 DateTime and the current time. writeBody emits the signature, the id and an 8-byte
 * length, then either the raw payload or the descriptor itself. The descriptor part is a leading
 * int, the name, the ClassId, an entry count and the entries. addEntry inserts or replaces entries
 * under the key the entry reports.
 */
package psd.layer.effects;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import math.spline.AlignUtil;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.array2.DateTime;
import app.array2.Disposable;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.ResourceBlock;
import java.util.Arrays;

/**
 * Resource block holding a named descriptor of metadata entries, including a layerTime timestamp.
 */
public class MetadataBlock extends ResourceBlock
{
    private ClassId metadata;
    private String name;
    /**
     * writeBody walks this array rather than the dictionary, so it fixes which entries are written
     * and in what order.
     */
    private String[] keys = { "layerTime" };
    private HashDictionary<String, KeyedBlock> entries;
    private byte[] rawData;

    /**
     * Creates a descriptor containing default metadata attributes.
     */
    public MetadataBlock()
    {
        entries = new HashDictionary<String, KeyedBlock>(1);
        init();
    }

    /**
     * Creates a descriptor block backed by raw data.
     * @param data raw descriptor payload.
     */
    public MetadataBlock(byte[] data)
    {
        entries = new HashDictionary<String, KeyedBlock>(1);
        init();
        // Must follow init, because init clears rawData. Assigning it earlier would lose the
        // payload.
        rawData = data;
    }

    private void init()
    {
        // The default name is a single NUL character.
        name = "\0";
        metadata = new ClassId("metadata");
        for (int i = 0; i < keys.length; i++) {
            // Each key gets a DoubleValue whose ClassId is the key itself.
            entries.put(keys[i], new DoubleValue(new ClassId(keys[i])));
        }

        // Seconds elapsed since 1970-01-01
        DateTime dt = DateTime.now();
        // The time is taken once, when the block is constructed, so it marks creation time rather
        // than the moment the block is written.
        double layerTime = DateTime.subtract(dt, new DateTime(1970, 1, 1, 0, 0, 0, 1L)).getTotalSeconds();

        ((DoubleValue)entries.get("layerTime")).setNumber(layerTime);

        if (rawData != null) {
            rawData = null;
        }
    }

    /**
     * Writes the block body to the specified stream.
     * @param stream target output stream.
     * @param padding unused.
     */
    @Override
    public final void writeBody(SubStream stream, int padding)
    {
        byte[] sig = ByteConverter.intToBytes(943868237);
        byte[] sgn = ByteConverter.intToBytes(1668641652);
        stream.writeAll(sig);
        stream.writeAll(sgn);
        // The length field is 8 bytes wide, following the two 4-byte values.
        stream.writeAll(ByteConverter.longToBytes(getLength()));

        // The position is recorded after the header, so the final padding is measured from the
        // start of the payload only.
        long pos = stream.getPosition();
        if (rawData != null) {
            // A raw payload replaces the whole descriptor and returns before the padding step.
            stream.writeAll(rawData);
            return;
        }

        stream.writeAll(ByteConverter.intToBytes(16));
        PsdUtil.writeUnicodeString(stream, name);
        metadata.write(stream);
        stream.writeAll(ByteConverter.intToBytes(keys.length));
        for (String k : keys) {
            entries.get(k).writeTo(stream);
        }

        // Pads relative to pos, the start of the payload.
        AlignUtil.padToAlign(stream, pos);
    }

    /**
     * Adds or replaces a descriptor entry in the metadata resource dictionary.
     * @param value entry to add.
     */
    public final void addEntry(KeyedBlock value)
    {
        // The key comes from the entry itself, so an entry whose id string is "layerTime" replaces
        // the timestamp created in init.
        entries.put(value.isRecognized().asString(), value);
    }

    /**
     * Gets the signature identifying this block type.
     * @return the block signature.
     */
    @Override
    public final int getSignature()
    {
        return 943868237;
    }

    /**
     * Gets the length of the descriptor payload.
     * @return aligned descriptor length in bytes.
     */
    @Override
    public final int getLength()
    {
        // A raw payload is written as it is, so its own size is the length.
        if (rawData != null) {
            return rawData.length;
        }
        // Each non-null entry under a key in keys adds its content size plus 2. For example, with metadata.size() of
        // 12 and one entry of content size 20, the total is 8 + 12 + 4 + 22 = 46 before
        // alignToFour.
        int result = 8 + metadata.size() + 4;
        if (entries != null) {
            var e = entries.getEnumerator();
            try {
                while (e.hasNext()) {
                    MapEntry p = (MapEntry)e.next();
                    if (p.getValue() != null && Arrays.asList(keys).contains(p.getKey())) {
                        result += ((KeyedBlock)p.getValue()).getLength() + 2;
                    }
                }
            }
            finally {
                // The enumerator is disposed only when it implements Disposable.
                if (TypeUtil.isInstance(e, Disposable.class))
                    e.dispose();
            }
        }

        return AlignUtil.alignTo4(result);
    }

    /**
     * Sets name and metadata properties.
     * @param name name value.
     * @param metadata metadata descriptor identifier.
     */
    public final void setNameAndMetadata(String name, ClassId metadata)
    {
        // Neither argument is checked. A null metadata is stored as given, and getLength and
        // writeBody both call methods on it.
        this.name = name;
        this.metadata = metadata;
    }

    /**
     * Gets the resource identifier.
     * @return the resource identifier.
     */
    @Override
    public final int getId()
    {
        return 1668641652;
    }
}
