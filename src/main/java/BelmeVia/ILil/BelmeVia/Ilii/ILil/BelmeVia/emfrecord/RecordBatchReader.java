/*
 * Decodes a run of consecutive records from one stream into Entity objects. readRecords reads each
 * header with RecordBase.copyHeader and has the RecordRegistry handler for that kind read the
 * rest. It then checks the bytes consumed against the record's declared size, skipping any
 * remainder and rejecting overruns.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord;

import app.collections2.ResizableList;
import psd.error.InvalidOperationException;
import app.file.ByteStream;
import app.opcodes.DecodeStep;
import app.array2.ObjectsUtil;
import app.arrays.StringHelper;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.imaging.ResizeState;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.graphics.shapes.Entity;

public class RecordBatchReader
{
    private final ResizeState _meta;
    private final BinaryReader _reader;
    private final ByteStream _stream;


    public RecordBatchReader(ResizeState meta, BinaryReader stream)
    {
        _meta = meta;
        // Positions come from this stream while bytes are read through _reader, so the size checks
        // rely on both sharing one position.
        _stream = stream.getBaseStream();
        _reader = stream;
    }

    // Reads records until less than a 12-byte record header remains.
    public Entity[] readRecords(int recordSize)
    {
        // Fewer bytes than one header yields null, not an empty array.
        if (recordSize < 12) return null;
        ResizableList<Entity> recordList = new ResizableList<Entity>();
        int count = 0;
        do
        {
            Entity emfRecord = new Entity();

            long position = _stream.getPosition();

            RecordBase.copyHeader(emfRecord, _reader);

            DecodeStep record = RecordRegistry.findRecordType(emfRecord.getKind());
            // The one-element array lets readBlock swap in a different Entity. The entity is kept
            // only when readBlock returns true, but its bytes count either way.
            Entity[] recordRef = new Entity[] { emfRecord };
            if (record.readBlock(recordRef, _reader, _meta)) recordList.addItem(recordRef[0]);
            emfRecord = recordRef[0];

            int actualRecordSize = (int)(_stream.getPosition() - position);

            // With a declared size of 20 and 16 bytes read, 4 bytes are left and skipped without
            // logging, while 8 left would also be logged. A declared size of 0 throws, because the
            // header alone moved the stream 12 bytes.
            int leftBytes = emfRecord.size() - actualRecordSize;
            if (leftBytes > 0)
            {
                // Skip the part of the record that was not read.
                _stream.seek(leftBytes, 1);
                Logger2.logIf(leftBytes > 4, StringHelper.formatInvariant(StringHelper.concatStrings(ObjectsUtil.classOf(this).getName()," Too much left bytes. LeftBytes = {0}, Emf+ type = {1}, StreamPosition = {2}, RecordIndex = {3}"), leftBytes, emfRecord.getKind(), _stream.getPosition(), count));
            }
            else if (leftBytes < 0) throw new InvalidOperationException("Was read more bytes than the record size.");

            count++;
            // The budget shrinks by the declared size, not by the bytes read. For example, a
            // budget of 40 with records of 16 and 24 stops after two records.
            recordSize -= emfRecord.size();
        } while (recordSize >= 12);
        return recordList.toArray(new Entity[0]);
    }
}
