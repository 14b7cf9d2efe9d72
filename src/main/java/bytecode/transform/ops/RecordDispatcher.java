/*
 * Reads a leading 32-bit type code, routes the rest of the record to one of four node factories,
 * and hands the created node back through nodeRef[0]. Two codes are rejected as reserved and any
 * other unlisted code is rejected as out of range, so only the four listed codes can return
 * normally.
 */
package bytecode.transform.ops;

import app.node.AbstractValueNode;
import app.node.TableDirectory;
import psd.error.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

/**
 * Dispatches EMF comment record reading based on record type.
 */
public final class RecordDispatcher {

    /**
     * Dispatches record reading to the appropriate record class based on record type.
     * 
     * @return true if a record node was created and stored in nodeRef[0], false otherwise
     */
    public static boolean dispatchRecord(final TableDirectory[] nodeRef, final BinaryReader reader,
            final int ctx, final int recordSize) {
        // The type is widened to long only to pass it to the factories; the switch narrows it
        // back, so the full int value is compared.
        long recordType = reader.readInt32();
        
        AbstractValueNode node = null;
        switch ((int) recordType) {
            case -2147483647:
                node = FlaggedValueReader.readFlaggedValue(nodeRef[0], reader, recordSize, recordType);
                break;
            case 2:
                node = ImageRecordFactory.createImageRecord(nodeRef[0], reader, recordSize, recordType);
                break;
            case 3:
                node = RecordFactory.create(nodeRef[0], reader, recordSize, recordType);
                break;
            case 1073741828:
                node = ConstructorInfo.create(nodeRef[0], reader, recordSize, recordType);
                break;
            case 64:
            case 128:
                throw new ArgumentOutOfRangeException("This comment record is reserved and MUST NOT be used in an EMF metafile.");
            default:
                throw new ArgumentOutOfRangeException("PublicCommentIdentifier");
        }
        
        // RecordFactory and ImageRecordFactory always return a node, so false comes back only when
        // a factory returns null.
        if (node != null) {
            nodeRef[0] = node;
            // setValue is called after the new node replaces nodeRef[0], so ctx is stored on the
            // node the caller receives.
            node.setValue(ctx);
            return true;
        }
        return false;
    }
}
