/*
 * Reads and rebuilds a PDF object stream of Type ObjStm. The constructor parses the header of
 * number and offset pairs, reads each object that the xref places in this container, stores it in
 * the document and records its number. addObject and remove edit only that number list. write
 * walks the list, drops numbers with no xref entry, serializes the objects into a body buffer and
 * their pairs into a header buffer, joins the two buffers and refreshes Type, N and First before
 * writing the stream.
 */
package app.codec.number;

import lib.pdf.core.engine.filters.ByteTransform;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import pdf.reader.xref.XRefEntry;
import codec.state.NodeEncoder;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import pdf.stream.PdfStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper for {@link PdfStringModel} that has "ObjStm" type.
 */
public final class ObjectStreamImpl implements ObjectStream {
    /**
     * Object numbers in this stream; their order sets each object's index in the stream and the
     * pair order in the header written by write.
     */
    private BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList objectIds = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();
    private PdfStringModel source;
    /**
     * Same object as source, viewed as a CosDocument; parsed objects are read against it and
     * stored into it.
     */
    private CosDocument buffer;

    /**
     * @param object ObjStm
     */
    public ObjectStreamImpl(PdfStringModel object) {
        if (object == null) throw new app.arrays.NullArgumentException("object");
        this.source = object;
        this.buffer = object;
        parseHeader(object);
    }

    /**
     * The container's value is an ArrayHolder that wraps the PdfStream; any Type other than the
     * name ObjStm throws OutOfRangeException before decoding starts.
     */
    private void parseHeader(PdfStringModel containerObj) {
        PdfStream stream = (PdfStream) ((ArrayHolder) containerObj.getValue()).getValue();
        if (!stream.getParameters().hasEntry("Type")
                || !"ObjStm".equals(((PdfNamed) stream.getParameters().getValueOf("Type")).getName())) {
            throw new app.arrays.OutOfRangeException("Wrong type of object. Stream should be of Type=ObjStm.");
        }
        try {
            ByteReader rdr = pdf.factory.PdfObjectFactory.createReader(stream.getDecodedData());

            // Read (object number, offset) pairs
            PdfNumber n = (PdfNumber) stream.getParameters().getValueOf("First");
            // Each header offset is relative to First, so First is added to it below: with First
            // 20, the pairs 5 0 and 7 14 give absolute offsets 20 and 34.
            PdfNumber N = (PdfNumber) stream.getParameters().getValueOf("N");

            // A negative N is rejected; N of 0 leaves both loops empty and registers nothing.
            int count = N.intValue();
            if (count < 0) {
                throw new app.arrays.OutOfRangeException("Wrong number of objects in stream of Type=ObjStm.");
            }

            // The pairs begin at byte 0 of the decoded data.
            rdr.seek(0L, 0);
            List<long[]> pairs = new ArrayList<long[]>();
            NodeEncoder enc = pdf.factory.PdfObjectFactory.createEncoder();

            for (int i = 0; i < count; i++) {
                PdfObject objNr = pdf.factory.PdfObjectFactory.createPlaceholder(10);
                PdfObject offset = pdf.factory.PdfObjectFactory.createPlaceholder(10);

                // writeTokens replaces the element of the one-element array, so the parsed token
                // is read back from it.
                PdfObject[] objNrOut = new PdfObject[]{objNr};
                enc.writeTokens(rdr, objNrOut);
                objNr = objNrOut[0];

                PdfObject[] offsetOut = new PdfObject[]{offset};
                enc.writeTokens(rdr, offsetOut);
                offset = offsetOut[0];

                pairs.add(new long[]{((PdfNumber) objNr).getLongValue(), ((PdfNumber) offset).getLongValue() + n.getLongValue()});
            }
            long[][] numbers = pairs.toArray(new long[pairs.size()][]);

            try {
                // The reader context stays sealed only while objects are read; the finally block
                // clears the flag even if reading throws.
                rdr.getContext().setSealed(true);
                for (int i = 0; i < SystemArray.wrapArray(numbers, 1, true).getTotalLength(); i++) {
                    XRefEntry entryContainer = app.collect.Types.castTo(source, CosDocument.class).getXref().lookupEntry((int) numbers[i][0], 0);
                    // Only pairs whose xref entry names this container's object number as their
                    // stream are read and registered; other pairs are skipped.
                    if (entryContainer.getStreamObjectNumber() == containerObj.getObjectNumber()) {
                        rdr.seek(numbers[i][1], 0);
                        PdfObject value = pdf.factory.PdfObjectFactory.readObject(rdr.readElement().nextType(), this.buffer);
                        pdf.factory.PdfObjectFactory.storeObject(this.buffer, (int) numbers[i][0], 0, value);
                        enc.writeTokens(rdr, new PdfObject[]{value});
                        objectIds.addItem((int) numbers[i][0]);
                    }
                }
            } finally {
                rdr.getContext().setSealed(false);
            }

        } finally {
            // The stream is disposed on both success and failure.
            stream.dispose();
        }
    }

    @Override
    public final void write() {
        ByteTransform f1 = pdf.graphics.PdfUtils.createFilter(2);
        Filter2 output = FilterChain.create(2);
        ByteArrayBuffer streamBody = new ByteArrayBuffer();
        ByteArrayBuffer streamHeader = new ByteArrayBuffer();
        ByteWriter objWriter = pdf.factory.PdfObjectFactory.createWriter(streamBody);
        ByteWriter hdrWriter = pdf.factory.PdfObjectFactory.createWriter(streamHeader);

        NodeEncoder streamEnc = pdf.factory.PdfObjectFactory.createEncoder();
        NodeEncoder hdrEnc = pdf.factory.PdfObjectFactory.createEncoder();

        try {
            // The header writer's context is sealed while pairs are written and unsealed in the
            // finally block.
            hdrWriter.getContext().setSealed(true);
            // Drop numbers that no longer have an xref entry
            ObjectList toRemove = new ObjectList();
            Iterator numberIterator = getObjectNumbers().iterator();
            while (numberIterator.hasNext()) {
                int i = (Integer) numberIterator.next();
                XRefEntry entry = source.getXref().lookupEntry(i, 0);
                if (entry == null) {
                    toRemove.addItem(i);
                }
            }
            Iterator removeIterator = toRemove.iterator();
            while (removeIterator.hasNext()) {
                remove((Integer) removeIterator.next());
            }

            Iterator idIterator = getObjectNumbers().iterator();
            int indexInStream = 0;
            while (idIterator.hasNext()) {
                int id = (Integer) idIterator.next();
                XRefEntry entry = source.getXref().lookupEntry(id, 0);
                // Indexes follow list order, so the first written object gets 0, the next 1, and
                // so on.
                entry.setIndexInStream(indexInStream);

                PdfObject buffer = (PdfObject) source.getXref().readObject(entry).getValue();

                long[] lengthOut = {0};
                // The length is returned through the one-element array and becomes the second
                // number of this object's header pair.
                streamEnc.writeWithLengths(objWriter, buffer, lengthOut);
                long len = lengthOut[0];
                // A newline follows each object in the body; a space follows each header pair, and
                // a final newline ends the header.
                objWriter.writeChar('\n');

                PdfNumber obj = (PdfNumber) pdf.factory.PdfObjectFactory.createValue(10, id);
                PdfNumber offset = (PdfNumber) pdf.factory.PdfObjectFactory.createValue(10, len);

                hdrEnc.write(hdrWriter, obj);
                hdrEnc.write(hdrWriter, offset);
                hdrWriter.writeChar(' ');
                indexInStream++;
            }
            hdrWriter.writeChar('\n');
        } finally {
            hdrWriter.getContext().setSealed(false);
        }

        // The header bytes come first and the body follows. First is set to the header length, so
        // with a 12-byte header and a 40-byte body the buffer holds 52 bytes and First is 12.
        long headerLength = streamHeader.getPosition();
        long bodyLength = streamBody.getPosition();
        byte[] buff = new byte[(int) (headerLength + bodyLength)];
        streamHeader.seek(0L, 0);
        streamHeader.read(buff, 0, (int) headerLength);

        streamBody.seek(0L, 0);
        streamBody.read(buff, (int) headerLength, (int) bodyLength);
        PdfDictionary sourceDict = source.asDictionary();
        sourceDict.putEntry("Type", pdf.factory.PdfObjectFactory.createValue(3, "ObjStm"));
        // N counts the numbers left after the removals above, so it matches the pairs written.
        sourceDict.putEntry("N", pdf.factory.PdfObjectFactory.createValue(10, getObjectCount()));
        sourceDict.putEntry("First", pdf.factory.PdfObjectFactory.createValue(10, headerLength));

        // The joined bytes pass through f1 before the document writer writes them with the rebuilt
        // dictionary and the output chain.
        source.asStream().setValue(pdf.factory.PdfObjectFactory.buildStream(output, sourceDict, new ByteArrayBuffer(f1.transform(buff))));
    }

    @Override
    public final PdfStringModel getObject(long objNumber) {
        // Resolves through the xref with generation 0 whether or not the number is registered in
        // this stream.
        return this.source.getXref().getObject((int) objNumber, 0);
    }

    @Override
    public final void addObject(PdfStringModel item) {
        if (item == null) throw new app.arrays.NullArgumentException("item");
        // The generation must be 0, and a number that is already registered is rejected, so the
        // list holds no duplicates.
        if (item.getGeneration() != 0) throw new app.arrays.OutOfRangeException("Generation of object should be 0.");
        if (objectIds.contains(item.getObjectNumber())) throw new app.arrays.OutOfRangeException("objectId is registered already");
        objectIds.addItem(item.getObjectNumber());
    }

    public final int getObjectCount() {
        return objectIds.size();
    }

    /**
     * Object numbers {@link Integer}
     */
    @Override
    public final BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection getObjectNumbers() {
        // Returned as a collection of int values; write iterates this result while editing
        // objectIds.
        return objectIds.toArrayOf(app.collect.Types.classOf(int.class));
    }

    /**
     * Container of ObjStm
     */
    @Override
    public final PdfStringModel getSource() {
        return source;
    }

    @Override
    public final void remove(int objNumber) {
        // Drops only the number; the xref entry and the stored object are left in place.
        objectIds.removeItem(objNumber);
    }

}
