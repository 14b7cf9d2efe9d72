/*
 * Bridges a record that holds a nested sequence of records. Reading wraps the first directory in a
 * FrameSequence and fills it from a RecordBatchReader, and writing hands the stored frames to a
 * FixedSizeRecord.
 */
package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.FixedSizeRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.emfrecord.RecordBatchReader;
import app.node.FrameSequence;
import app.node.TableDirectory;
import app.graphics.shapes.Entity;

public final class CommentRecordUtil {

    public static void writeCommentRecord(TableDirectory record, BinaryWriter writer, Counter counter)
    {
        var recordRef = TypeUtil.cast(record, FrameSequence.class);

        var babyWalker = new FixedSizeRecord(writer, counter);
        babyWalker.writeEntities(recordRef.getFrames());
    }

    /**
     * recordSize is stored as the frame count, which is passed to the batch reader as the number
     * of records to read. flags becomes the frame index.
     */
    public static boolean readCommentRecord(TableDirectory[] directories, BinaryReader reader,
                                            int recordSize, int flags, ResizeState state)
    {
        var recordRef = new FrameSequence(directories[0]);

        recordRef.setValue(recordSize);
        recordRef.setFrameIndex(flags);

        var totalFrames = recordRef.getFrames();
        Logger2.logIf(totalFrames == null, "Emf+ comment record is not empty.");

        var walkNurse = new RecordBatchReader(state, reader);
        totalFrames = walkNurse.readRecords(recordRef.getValue());

        // A null result becomes an empty array, so getFrames is not null afterwards and the method
        // returns false in that case.
        if (totalFrames == null) {
            recordRef.setFrames(new Entity[0]);
        } else {
            recordRef.setFrames(totalFrames);
        }
        // The slot is replaced even when no frames were read.
        directories[0] = recordRef;

        return recordRef.getFrames().length > 0;
    }
}
