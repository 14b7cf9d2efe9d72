/*
 * Maps short message ids to message classes in both directions. A static initializer fills one
 * shared dictionary when the class is first used. createPacket turns the id from a header into a
 * new instance by reflection. getPacketId scans the same dictionary to find the id of an
 * instance's exact class. An unknown id gives an Ack on creation, and an unknown class gives -1 on
 * lookup.
 */
package app.scene.sync;

import app.color.NestedPairHolder;
import app.color.IntPair;
import app.color.MultiSlotRecord;
import app.color.ByteBlobHolder;
import app.color.WideRecord;
import app.color.GridHolder;
import app.color.Counter;
import app.color.ShortRecord;
import app.color.NestedHolder;
import app.color.HeaderRecord;
import app.color.IntHolder;
import app.color.BlobHolder;
import app.color.ParamBox;
import app.color.IntBox;
import app.color.IntCounter;
import app.color.ExtraRefRecord;
import app.color.EmptyRecord;
import app.color.ChunkInfo;
import app.color.CounterRecord;
import app.color.ShortValue;
import app.color.BaseEntry;
import app.color.ArrayRecord;
import app.color.EmptyRecord2;
import app.color.ShortQuadRecord;
import app.color.IntRecord;
import app.color.PlainEntry;
import app.color.ChainedCounter;
import app.color.IntHolder2;
import app.color.ShortHolder;
import app.color.ExtendedQuadRecord;
import app.color.PairHolder;
import app.color.BareRecord;
import app.color.CountHolder;
import app.color.IntValue;
import app.color.ShortBundle;
import app.color.StringRecord;
import app.color.IntCell;
import app.color.ReferenceHolder;
import app.color.ChainedIntCell;
import app.color.PlayerState;
import app.color.PlayerHeader;
import app.color.Delay;
import app.color.RouteTable;
import app.color.Heartbeat;
import app.color.Cooldown;
import app.color.SubPlayerState;
import app.color.Flag;
import app.color.Sender;
import app.color.Marker;
import app.color.Session;
import app.color.Receiver;
import app.color.Outbox;
import app.color.Tally;
import app.color.Ack;
import app.color.Nack;
import app.color.Retry;
import app.color.Frame;
import app.color.Cursor2;
import app.color.Tag;
import app.color.Buffer2;
import app.color.Index;
import app.color.Shift;
import app.color.Range;
import app.color.Padding;
import app.color.HolderRef;
import app.color.Delegate;
import app.color.Limit;
import app.color.Trigger;
import app.color.Timing;
import app.color.Message;
import app.color.Wrapper;
import app.color.CacheHolder;
import app.color.ParamHolder;

public final class PacketRegistry {
    /**
     * The key is the message id and the value is the concrete class. The raw Class type means
     * createPacket has to cast each new instance. Because the field is public and mutable, entries
     * added elsewhere after class load are seen by both lookups.
     */
    public static final app.collections2.HashDictionary<Short, Class> LOCK = new app.collections2.HashDictionary<Short, Class>();

    static {
        // The (short) casts make each key box to Short, which matches the dictionary's key type.
        // Every id and every class appears only once in this block, so each message type maps
        // one-to-one both ways.
        PacketRegistry.LOCK.add((short) 2610, StringRecord.class);
        PacketRegistry.LOCK.add((short) 524, Nack.class);
        PacketRegistry.LOCK.add((short) 523, HolderRef.class);
        PacketRegistry.LOCK.add((short) 259, Marker.class);
        PacketRegistry.LOCK.add((short) 258, Flag.class);
        PacketRegistry.LOCK.add((short) 262, ShortValue.class);
        PacketRegistry.LOCK.add((short) 302, Cooldown.class);
        PacketRegistry.LOCK.add((short) 521, Tag.class);
        PacketRegistry.LOCK.add((short) 260, IntCell.class);
        PacketRegistry.LOCK.add((short) 1574, Cursor2.class);
        PacketRegistry.LOCK.add((short) 762, ReferenceHolder.class);
        PacketRegistry.LOCK.add((short) 764, ParamHolder.class);
        PacketRegistry.LOCK.add((short) 763, ByteBlobHolder.class);
        PacketRegistry.LOCK.add((short) 804, Index.class);
        PacketRegistry.LOCK.add((short) 1336, GridHolder.class);
        PacketRegistry.LOCK.add((short) 805, ArrayRecord.class);
        PacketRegistry.LOCK.add((short) 532, Wrapper.class);
        PacketRegistry.LOCK.add((short) 531, Receiver.class);
        PacketRegistry.LOCK.add((short) 30, EmptyRecord.class);
        PacketRegistry.LOCK.add((short) 295, ShortHolder.class);
        PacketRegistry.LOCK.add((short) 1046, CacheHolder.class);
        PacketRegistry.LOCK.add((short) 301, Delegate.class);
        PacketRegistry.LOCK.add((short) 496, ChainedCounter.class);
        PacketRegistry.LOCK.add((short) 247, BlobHolder.class);
        PacketRegistry.LOCK.add((short) 564, IntBox.class);
        PacketRegistry.LOCK.add((short) 53, BareRecord.class);
        PacketRegistry.LOCK.add((short) 55, IntCounter.class);
        PacketRegistry.LOCK.add((short) 522, Range.class);
        PacketRegistry.LOCK.add((short) 513, Tally.class);
        PacketRegistry.LOCK.add((short) 263, Shift.class);
        PacketRegistry.LOCK.add((short) 1051, NestedHolder.class);
        PacketRegistry.LOCK.add((short) 1048, BaseEntry.class);
        PacketRegistry.LOCK.add((short) 2881, HeaderRecord.class);
        PacketRegistry.LOCK.add((short) 300, ChainedIntCell.class);
        PacketRegistry.LOCK.add((short) 264, Counter.class);
        PacketRegistry.LOCK.add((short) 313, IntValue.class);
        PacketRegistry.LOCK.add((short) 322, Session.class);
        PacketRegistry.LOCK.add((short) 329, Delay.class);
        PacketRegistry.LOCK.add((short) 529, PlainEntry.class);
        PacketRegistry.LOCK.add((short) 544, Retry.class);
        PacketRegistry.LOCK.add((short) 552, IntPair.class);
        PacketRegistry.LOCK.add((short) 561, Limit.class);
        PacketRegistry.LOCK.add((short) 525, Sender.class);
        PacketRegistry.LOCK.add((short) 526, ExtraRefRecord.class);
        PacketRegistry.LOCK.add((short) 527, Trigger.class);
        PacketRegistry.LOCK.add((short) 1040, ShortQuadRecord.class);
        PacketRegistry.LOCK.add((short) 1042, ExtendedQuadRecord.class);
        PacketRegistry.LOCK.add((short) 1045, Outbox.class);
        PacketRegistry.LOCK.add((short) 1049, Timing.class);
        PacketRegistry.LOCK.add((short) 1065, Frame.class);
        PacketRegistry.LOCK.add((short) 1078, IntRecord.class);
        PacketRegistry.LOCK.add((short) 1313, Padding.class);
        PacketRegistry.LOCK.add((short) 1352, CountHolder.class);
        PacketRegistry.LOCK.add((short) 1055, CounterRecord.class);
        PacketRegistry.LOCK.add((short) 1564, PlayerHeader.class);
        PacketRegistry.LOCK.add((short) 1565, ChunkInfo.class);
        PacketRegistry.LOCK.add((short) 2074, RouteTable.class);
        PacketRegistry.LOCK.add((short) 2851, PlayerState.class);
        PacketRegistry.LOCK.add((short) 298, IntHolder2.class);
        PacketRegistry.LOCK.add((short) 299, IntHolder.class);
        PacketRegistry.LOCK.add((short) 2071, NestedPairHolder.class);
        PacketRegistry.LOCK.add((short) 2096, PairHolder.class);
        PacketRegistry.LOCK.add((short) 2338, SubPlayerState.class);
        PacketRegistry.LOCK.add((short) 3379, MultiSlotRecord.class);
        PacketRegistry.LOCK.add((short) 2368, ShortRecord.class);
        PacketRegistry.LOCK.add((short) 3907, ShortBundle.class);
        PacketRegistry.LOCK.add((short) 505, Buffer2.class);
        PacketRegistry.LOCK.add((short) 1791, ParamBox.class);
        PacketRegistry.LOCK.add((short) 261, Heartbeat.class);
        // Id 0 is registered like any other id. A header with id 0 therefore yields an
        // EmptyRecord2, not the Ack fallback.
        PacketRegistry.LOCK.add((short) 0, EmptyRecord2.class);
    }

    /**
     * The id is looked up twice, first with containsKey and then with get. For example, a header
     * whose message id is 524 yields a new Nack, while an id such as 9999 that is absent from the
     * table yields an Ack.
     */
    public static Message createPacket(WideRecord header) {
        var mapping = PacketRegistry.LOCK;
        if (mapping.containsKey(header.getFlags())) {
            var type = mapping.get(header.getFlags());
            try {
                // newInstance needs an accessible no-argument constructor on the registered class.
                // If a registered class is not a Message, the cast throws ClassCastException,
                // which neither catch block handles.
                return (Message) type.newInstance();
            } catch (InstantiationException e) {
                // Both reflection failures are rethrown as the same InvocationException. The
                // message and the original exception are kept as its cause.
                throw new app.errors.reflect.InvocationException(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new app.errors.reflect.InvocationException(e.getMessage(), e);
            }
        } else {
            // Unregistered ids fall back to an Ack
            return new Ack();
        }
    }

    /**
     * Finds the id by a linear scan over every entry, comparing classes with ==. Only the exact
     * runtime class matches, so an instance of a subclass of a registered type gets -1. For
     * example, passing a Nack returns 524.
     */
    public static short getPacketId(Message message) {
        // -1 is returned when no entry matches. Every registered id is zero or positive, so it
        // cannot be confused with a real id.
        short result = -1;

        app.collections2.HashDictionary.EntryIterator iterator = PacketRegistry.LOCK.entryIterator();
        try {
            while (iterator.hasNext()) {
                var entry = iterator.next();
                if (entry.getValue() == message.getClass()) {
                    result = (Short) entry.getKey();
                    // Stops at the first match. If one class were ever registered under two ids,
                    // whichever entry the iterator reached first would win.
                    break;
                }
            }
        } finally {
            // Runs on a normal finish, after the early break and when an exception is thrown, so a
            // disposable iterator is always released.
            if (app.arrays.TypeUtil.isInstance(iterator, app.arrays.Disposable.class)) {
                iterator.dispose();
            }
        }

        return result;
    }
}
