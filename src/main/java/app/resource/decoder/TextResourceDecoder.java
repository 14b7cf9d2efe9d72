/*
 * Decodes a resource's bytes as text with TextCodec, parses that text with XmpParser and returns
 * the parse result wrapped in an ObjectRefValue.
 */
package app.resource.decoder;

import psd.error.ArgumentNullException;
import app.palette.registry.ImageResource;
import app.file.ByteSink;
import app.file.ByteStream;
import app.format.values.ObjectRefValue;
import app.codec.reader.ReaderFactory;
import app.binary.codec.StreamStringCodec;
import app.encoding.TextCodec;
import xmp.parser.XmpParser;

public class TextResourceDecoder implements ReaderFactory {
    @Override
    public ImageResource open(byte[] dataBytes) {
        if (dataBytes == null)throw new ArgumentNullException("dataBytes");
        ObjectRefValue value = new ObjectRefValue();
        // An empty array skips decoding and returns the value with no item set.
        if  (dataBytes.length > 0) {
            StreamStringCodec codec = new StreamStringCodec(TextCodec.getInstance());
            ByteStream stream = new ByteSink(dataBytes);
            try {
                String xmpSource = codec.readString(stream, dataBytes.length);
                value.setItem(new XmpParser(xmpSource).getDocument());
            } finally {
                // Runs in finally so the stream is closed even when reading or parsing throws.
                stream.close();
            }
        }
        return value;
    }
    public int getTypeId() { return 0x424; }
}
