/*
 * Reads a sequence of records through the inherited context, either all at once into a renderer or
 * one at a time. A run is driven by a header object: peekRecord reads it and attaches it as the
 * renderer's surface. readAllRecords then reads its capacity minus one further records. startRun,
 * readRecord, isFinished and reset do the same reading step by step, keeping the position in
 * fields. Each record is read by a handler chosen from its width. Bytes the handler leaves unread
 * are skipped, and reading past a record's declared size is an error.
 */
package app.bytecode.writer;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ObjectListAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import bytecode.transform.ops.ObjectRecordHandler;
import app.array2.MessageFormat;
import app.array2.NumberOps;
import app.array2.ObjectUtil;
import app.node.TableDirectory;
import app.node.TextNode;
import app.errors2.TimeoutException;
import app.opcodes.DecodeStep;
import app.opcodes.OpcodeRegistry;
import app.opcodes.PreviewStepBase;
import app.imaging.ResizeState;
import app.render.emf.EmfRenderer;
import app.render.emf.RendererBase;
import app.codec.model.Envelope;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

public class EmfRecordReader extends ContextHolder {
    private SubStream source;
    private BinaryReader readBuffer;

    /**
     * Both stay at -1 until startRun sees a valid header; -1 means no run.
     */
    private int lastRecordIndex = -1;
    private int recordIndex = -1;
    private ResizeState resizeState = null;

    public EmfRecordReader(SubStream context) {
        super(context.getStream());
        source = context;
        readBuffer = new BinaryReader(this.context);
    }

    /**
     * Reads a record header at the current position and reports true only if its width is 1 and an
     * object record with a valid header can be read from it.
     */
    public boolean hasPlusRecord() {
        TableDirectory enhancedHeader = PreviewStepBase.fromReader(readBuffer);
        if (enhancedHeader.getWidth() == 1) {
            TextNode headerObject = ObjectRecordHandler.tryReadObjectRecord(enhancedHeader, readBuffer);
            if (headerObject != null) {
                Envelope headerInfo = headerObject.getStyle();
                if (headerInfo.isHeaderValid()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void readAllRecords(EmfRenderer result) {
        ResizeState resizeState = new ResizeState();
        TextNode enhancedHeader = result.getSurface();
        if (enhancedHeader != null && enhancedHeader.getStyle().isHeaderValid()) {
            ObjectListAdapter resultCommands = result.getCommands();
            // For example, a capacity of 5 gives a limit of 4, so the loop reads four records.
            int lastRecordIndex = enhancedHeader.getStyle().getCapacity() - 1;
            // All records are added while holding the stream's sync root, so the command list
            // is filled under that lock.
            synchronized (result.getStream().value()) {
                for (int i = 0; i < lastRecordIndex; i++) {
                    long position3 = context.position();
                    // The one-element array lets readBlock swap in a different node, which is why
                    // element 0 is read again after the call.
                    TableDirectory[] enhancedRecord = new TableDirectory[]{PreviewStepBase.fromReader(readBuffer)};
                    DecodeStep handler = OpcodeRegistry.forOpcode(enhancedRecord[0].getWidth());
                    // Only records the handler accepts are added, but every record is still
                    // consumed.
                    if (handler.readBlock(enhancedRecord, readBuffer, resizeState))
                        resultCommands.addItem(enhancedRecord[0]);
                    int readedByteCount = (int) (context.position() - position3);
                    // For example, a declared size of 20 with 14 bytes consumed leaves 6 to skip;
                    // more than 4 is logged.
                    int leftBytes = enhancedRecord[0].size() - readedByteCount;
                    if (leftBytes > 0) {
                        context.seek(leftBytes, 1);
                        Logger2.logIf(leftBytes > 4, MessageFormat.formatInvariant(MessageFormat.concatStrings(ObjectUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf type = {1}, StreamPosition = {2}, RecordIndex = {3}"), leftBytes, enhancedRecord[0].getWidth(), context.position(), i));
                    } else if (leftBytes < 0) {
                        throw new TimeoutException(MessageFormat.concatStrings("Readed more bytes than the record size. RecordIndex = ", NumberOps.toRadixString(i)));
                    }
                }
            }
        }
    }

    /**
     * Throws if a run is already active, so reset must come between runs. A null header does
     * nothing. With an invalid header the indices stay at -1, so readRecord returns null and
     * isFinished is true.
     */
    public void startRun(TextNode enhancedHeader) {
        if (lastRecordIndex >= 0) {
            throw new TimeoutException("Double run parsing.");
        }

        if (enhancedHeader == null) {
            return;
        }

        Envelope headerObject = enhancedHeader.getStyle();

        if (headerObject.isHeaderValid()) {
            resizeState = new ResizeState();
            lastRecordIndex = headerObject.getCapacity() - 1;
            recordIndex = 0;
        }
    }

    /**
     * Reads one record per call and advances the index even when the handler declines the record
     * and null is returned. Once the limit is reached it keeps returning null.
     */
    public TableDirectory readRecord() {
        if (recordIndex < lastRecordIndex) {
            long position4 = context.position();
            TableDirectory[] enhancedRecord = new TableDirectory[]{PreviewStepBase.fromReader(readBuffer)};
            DecodeStep handler = OpcodeRegistry.forOpcode(enhancedRecord[0].getWidth());
            TableDirectory result = null;
            if (handler.readBlock(enhancedRecord, readBuffer, resizeState))
                result = enhancedRecord[0];
            int readedByteCount = (int) (context.position() - position4);
            int leftBytes = enhancedRecord[0].size() - readedByteCount;
            if (leftBytes > 0) {
                context.seek(leftBytes, 1);
                Logger2.logIf(leftBytes > 4, MessageFormat.formatInvariant(MessageFormat.concatStrings(ObjectUtil.classOf(this).getName(), " Too much left bytes. LeftBytes = {0}, Emf type = {1}, StreamPosition = {2}, RecordIndex = {3}"), leftBytes, enhancedRecord[0].getWidth(), context.position(), recordIndex));
            } else if (leftBytes < 0) {
                throw new TimeoutException(MessageFormat.concatStrings("Read more bytes than the record size. RecordIndex = ", NumberOps.toRadixString(recordIndex)));
            }
            ++recordIndex;
            return result;
        } else {
            return null;
        }
    }

    /**
     * Builds a new renderer on the same source and reads the first record as an object. The
     * renderer gets it as both a command and its surface only when its header is valid, which
     * readAllRecords requires.
     */
    public RendererBase peekRecord() {
        EmfRenderer result = new EmfRenderer();
        result.setStreamSource(source);

        TableDirectory enhancedRecord = PreviewStepBase.fromReader(readBuffer);
        TextNode enhancedHeader = ObjectRecordHandler.readObjectRecord(enhancedRecord, readBuffer);

        if (enhancedHeader != null && enhancedHeader.getStyle().isHeaderValid()) {
            result.getCommands().addItem(enhancedHeader);
            result.setSurface(enhancedHeader);
        }

        return result;
    }

    public boolean isFinished() {
        return recordIndex == lastRecordIndex;
    }

    /**
     * Returns the reader to its no-run state, so startRun can be called again.
     */
    public void reset() {
        lastRecordIndex = -1;
        recordIndex = -1;
        resizeState = null;
    }
}
