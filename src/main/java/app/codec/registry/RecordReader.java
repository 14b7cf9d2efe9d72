/*
 * Splits a byte budget of consecutive records into decoded elements. Each pass reads a header,
 * hands the stream to the handler registered for its tag, then moves the stream to the end of the
 * record's declared size. Kept elements go both into the shared RecordCache and into the returned
 * array. The loop ends once fewer than 12 budget bytes remain.
 */
package app.codec.registry;

import app.array2.ObjectsUtil;
import app.array2.StringUtils2;
import app.bits.fields.Element2;
import app.bits.fields.PayloadField;
import app.collections2.ResizableList;
import app.file.ByteStream;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import font.error.FontException;
import wmf.cache.RecordCache;

public class RecordReader {
    private final RecordCache context;
    private final ByteStream stream;

    public RecordReader(RecordCache context, ByteStream stream) {
        this.context = context;
        this.stream = stream;
    }

    public final Element2[] readRecords(int size) {
        // 12 bytes is the size of a record header
        if (size < 12) {
            // A budget smaller than one header yields null rather than an empty array.
            return null;
        } else {
            Element2 previous = null;
            ResizableList results = new ResizableList();
            int i = 0;

            do {
                Element2 navField = new Element2(this.context);
                long offset = this.stream.position2();
                RecordDecoder.readHeader(navField, this.stream);
                RecordDecoder handler = HandlerRegistry.getHandler(navField.getTag());
                // The one-element holder lets the handler replace the element, so holder[0] is
                // read back afterwards.
                Element2[] holder = new Element2[]{navField};
                boolean isSuccessfull = handler.decode(holder, this.stream);
                Element2 fetchedField = holder[0];
                if (isSuccessfull) {
                    // A PayloadField whose payload is the very same object (reference equality) as
                    // the previously kept one is skipped, so consecutive records sharing a payload
                    // are stored once.
                    boolean SameFields = previous instanceof PayloadField && fetchedField instanceof PayloadField && ((PayloadField) previous).getPayload() == ((PayloadField) fetchedField).getPayload();
                    if (!SameFields) {
                        this.context.getRecords().add5(fetchedField);
                        results.add5(fetchedField);
                        previous = fetchedField;
                    }
                }

                // Alignment and size bookkeeping run even when decode fails, so a rejected record
                // is still stepped over.
                int readed = (int) (this.stream.position2() - offset);
                int leftBytes = fetchedField.getSize() - readed;
                if (leftBytes > 0) {
                    // skip the unread rest of the record
                    this.stream.seek(leftBytes, 1);
                    Logger2.logIf(leftBytes > 4, StringUtils2.formatInvariant(StringUtils2.concatStrings(new Object[]{ObjectsUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"}), new Object[]{leftBytes, fetchedField.getTag(), this.stream.position2(), i}));
                } else if (leftBytes < 0) {
                    throw new FontException("Readed more bytes than the record size.");
                }

                ++i;
                // Example: a budget of 40 with a 28-byte record leaves 12, enough for one more
                // header; a following 12-byte record leaves 0 and ends the loop.
                size -= fetchedField.getSize();
            } while (size >= 12);

            return (Element2[])results.toArray(new Element2[0]);
        }
    }
}
