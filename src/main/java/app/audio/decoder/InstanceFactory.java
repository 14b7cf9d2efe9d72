/*
 * Picks a handler for a decoded record by looking up the record's exact runtime class in a fixed
 * table of record-class-to-handler-class pairs. The table is filled once, when the class is
 * initialised, and the static create method then reads it on every call. A match is built
 * reflectively through its no-argument constructor, and any other record type falls through to a
 * newly built SkipCodec. There is no caching: each call returns a fresh handler, so handlers are
 * never shared between records.
 */
package app.audio.decoder;

import app.codec.attributes.ArrayCodec;
import app.codec.attributes.ArrayElementCodec;
import app.codec.attributes.BasicStateCodec;
import app.codec.attributes.BoundsCodec;
import app.codec.attributes.BoundsRecordHandler;
import app.codec.attributes.BrushHandler;
import app.codec.attributes.ByteArrayCodec;
import app.codec.attributes.ByteArrayFieldHandler;
import app.codec.attributes.ByteRecordHandler;
import app.codec.attributes.ChannelStateCodec;
import app.codec.attributes.StringRecordHandler;
import app.codec.attributes.ColorHandler;
import app.codec.attributes.ComplexRecordHandler;
import app.codec.attributes.ComponentHandler;
import app.codec.attributes.CounterAccessor;
import app.codec.attributes.CountHandler;
import app.codec.attributes.CreateObjectRecord;
import app.codec.attributes.DibBitmapHandler;
import app.codec.attributes.DibRecord;
import app.codec.attributes.EndOfStreamException;
import app.codec.attributes.EntityStateCodec;
import app.codec.attributes.ExtendedHandler;
import app.codec.attributes.ExtendedStateCodec;
import app.codec.attributes.FontMetrics2;
import app.codec.attributes.FontRecordHandler;
import app.codec.attributes.HeaderRecordCodec;
import app.codec.attributes.IndexedObjectRecordHandler;
import app.codec.attributes.IntCounterHandler;
import app.codec.attributes.IntFieldCodec;
import app.codec.attributes.IntFieldHandler;
import app.codec.attributes.ItemAccessor;
import app.codec.attributes.ItemFieldHandler;
import app.codec.attributes.LengthPrefixedHandler;
import app.codec.attributes.LinkAccessor;
import app.codec.attributes.ListRecordHandler;
import app.codec.attributes.LogicalRecordHandler;
import app.codec.attributes.MethodInfoCodec;
import app.codec.attributes.NameTypeCodec;
import app.codec.attributes.NodeAccessor;
import app.codec.attributes.NoOpCodec;
import app.codec.attributes.NoOpHandlerOne;
import app.codec.attributes.NoOpHandlerTwo;
import app.codec.attributes.ObjectFieldCodec;
import app.codec.attributes.ObjectRecordHandler;
import app.codec.attributes.PairAccessor;
import app.codec.attributes.PairHandler;
import app.codec.attributes.PaletteRecord;
import app.codec.attributes.PdfFont;
import app.codec.attributes.PenHandler;
import app.codec.attributes.PenRecord;
import app.codec.attributes.PolyPolygonHandler;
import app.codec.attributes.PositionFieldHandler;
import app.codec.attributes.PositionHandler;
import app.codec.attributes.RecordHandler;
import app.codec.attributes.RecordHandler2;
import app.codec.attributes.RectHandler;
import app.codec.attributes.RefCodec;
import app.codec.attributes.ReferenceCodec;
import app.codec.attributes.RegionRecord;
import app.codec.attributes.SelectObjectRecord;
import app.codec.attributes.ShortAccessor;
import app.codec.attributes.ShortFieldCodec;
import app.codec.attributes.SimpleValueHandler;
import app.codec.attributes.SkipCodec;
import app.codec.attributes.SkipFieldCodec;
import app.codec.attributes.StateAccessor;
import app.codec.attributes.TimeHandler;
import app.codec.attributes.TripleValueCodec;
import app.codec.attributes.ValueCodec;
import app.codec.attributes.ValueFieldHandler;
import app.codec.attributes.ValueHandler;
import app.codec.attributes.VectorStateCodec;
import app.errors.reflect.InvocationException;
import app.collections2.HashDictionary;
import app.color.ArrayRecord;
import app.color.BareRecord;
import app.color.BaseEntry;
import app.color.BlobHolder;
import app.color.Trigger;
import app.color.ByteBlobHolder;
import app.color.CacheHolder;
import app.color.ChainedCounter;
import app.color.ChainedIntCell;
import app.color.ChunkInfo;
import app.color.HolderRef;
import app.color.CounterRecord;
import app.color.CountHolder;
import app.color.Cooldown;
import app.color.Cursor2;
import app.color.Delay;
import app.color.Delegate;
import app.color.EmptyRecord;
import app.color.EmptyRecord2;
import app.color.ExtendedQuadRecord;
import app.color.ExtraRefRecord;
import app.color.Flag;
import app.color.Frame;
import app.color.GridHolder;
import app.color.HeaderRecord;
import app.color.IntBox;
import app.color.IntCell;
import app.color.IntCounter;
import app.color.IntHolder;
import app.color.IntHolder2;
import app.color.IntPair;
import app.color.IntRecord;
import app.color.IntValue;
import app.color.Index;
import app.color.Limit;
import app.color.Message;
import app.color.Marker;
import app.color.MultiSlotRecord;
import app.color.Nack;
import app.color.NestedHolder;
import app.color.NestedPairHolder;
import app.color.Outbox;
import app.color.Padding;
import app.color.PairHolder;
import app.color.Heartbeat;
import app.color.ParamBox;
import app.color.ParamHolder;
import app.color.PlainEntry;
import app.color.PlayerHeader;
import app.color.PlayerState;
import app.color.Range;
import app.color.Receiver;
import app.color.ReferenceHolder;
import app.color.Retry;
import app.color.RouteTable;
import app.color.Sender;
import app.color.Session;
import app.color.Shift;
import app.color.ShortBundle;
import app.color.ShortHolder;
import app.color.ShortQuadRecord;
import app.color.ShortRecord;
import app.color.Buffer2;
import app.color.StringRecord;
import app.color.SubPlayerState;
import app.color.Tag;
import app.color.Tally;
import app.color.Timing;
import app.color.ShortValue;
import app.color.Wrapper;
import app.color.Counter;

/**
 * Creates the handler registered for the class of a record; records without
 * a registered handler get a {@link SkipCodec}.
 */
public final class InstanceFactory {

    /**
     * Lookup table from record class to the class of the handler built for it. Both sides are raw
     * Class objects, so nothing at compile time checks that a value implements RecordHandler or
     * can be built without arguments; such a mismatch only shows up when create runs for that key.
     * The field is public and the dictionary has an add method, so entries added elsewhere after
     * initialisation are also seen by create.
     */
    public static final HashDictionary<Class, Class> typeMap;

    static {
        // Runs once, during class initialisation, before create can first be called. Every record
        // type known to the factory must be registered here, since create has no other way to find
        // a handler.
        typeMap = new HashDictionary<>();
        // Each entry covers one concrete class only. Create looks up getClass() of the record, so
        // a subclass of a listed record is matched only if it has its own entry. For example, an
        // instance of a subclass of StringRecord would get a SkipCodec, not a StringRecordHandler.
        typeMap.add(StringRecord.class, StringRecordHandler.class);
        typeMap.add(Nack.class, ListRecordHandler.class);
        typeMap.add(HolderRef.class, PdfFont.class);
        typeMap.add(Marker.class, IntFieldCodec.class);
        typeMap.add(Flag.class, FontMetrics2.class);
        typeMap.add(ShortValue.class, ByteRecordHandler.class);
        typeMap.add(Cooldown.class, FontRecordHandler.class);
        typeMap.add(Tag.class, ColorHandler.class);
        typeMap.add(IntCell.class, ShortFieldCodec.class);
        typeMap.add(Cursor2.class, ReferenceCodec.class);
        typeMap.add(ReferenceHolder.class, ArrayElementCodec.class);
        typeMap.add(ParamHolder.class, PositionHandler.class);
        typeMap.add(ByteBlobHolder.class, EntityStateCodec.class);
        typeMap.add(Index.class, LengthPrefixedHandler.class);
        typeMap.add(GridHolder.class, PolyPolygonHandler.class);
        typeMap.add(ArrayRecord.class, ByteArrayCodec.class);
        typeMap.add(Wrapper.class, ValueFieldHandler.class);
        typeMap.add(Receiver.class, CountHandler.class);
        typeMap.add(EmptyRecord.class, NoOpHandlerTwo.class);
        typeMap.add(ShortHolder.class, CounterAccessor.class);
        typeMap.add(CacheHolder.class, BoundsCodec.class);
        typeMap.add(Delegate.class, SimpleValueHandler.class);
        typeMap.add(ChainedCounter.class, PairAccessor.class);
        typeMap.add(BlobHolder.class, PaletteRecord.class);
        typeMap.add(IntBox.class, ValueCodec.class);
        typeMap.add(BareRecord.class, NoOpCodec.class);
        typeMap.add(IntCounter.class, IntCounterHandler.class);
        typeMap.add(Range.class, ChannelStateCodec.class);
        typeMap.add(Tally.class, EndOfStreamException.class);
        typeMap.add(Shift.class, TimeHandler.class);
        typeMap.add(NestedHolder.class, ObjectRecordHandler.class);
        typeMap.add(BaseEntry.class, ValueHandler.class);
        typeMap.add(HeaderRecord.class, HeaderRecordCodec.class);
        typeMap.add(ChainedIntCell.class, ByteArrayFieldHandler.class);
        typeMap.add(Counter.class, NodeAccessor.class);
        typeMap.add(IntValue.class, SelectObjectRecord.class);
        typeMap.add(Session.class, ExtendedHandler.class);
        typeMap.add(Delay.class, ShortAccessor.class);
        typeMap.add(PlainEntry.class, RefCodec.class);
        typeMap.add(Retry.class, LinkAccessor.class);
        typeMap.add(IntPair.class, PairHandler.class);
        typeMap.add(Limit.class, CreateObjectRecord.class);
        typeMap.add(Sender.class, ObjectFieldCodec.class);
        typeMap.add(ExtraRefRecord.class, ComponentHandler.class);
        typeMap.add(Trigger.class, IntFieldHandler.class);
        typeMap.add(ShortQuadRecord.class, BoundsRecordHandler.class);
        typeMap.add(ExtendedQuadRecord.class, RectHandler.class);
        typeMap.add(Outbox.class, IndexedObjectRecordHandler.class);
        typeMap.add(Timing.class, TripleValueCodec.class);
        typeMap.add(Frame.class, PositionFieldHandler.class);
        typeMap.add(IntRecord.class, RegionRecord.class);
        typeMap.add(Padding.class, DibRecord.class);
        typeMap.add(CountHolder.class, BasicStateCodec.class);
        typeMap.add(CounterRecord.class, VectorStateCodec.class);
        typeMap.add(PlayerHeader.class, LogicalRecordHandler.class);
        typeMap.add(ChunkInfo.class, NameTypeCodec.class);
        typeMap.add(RouteTable.class, BrushHandler.class);
        typeMap.add(PlayerState.class, MethodInfoCodec.class);
        typeMap.add(IntHolder2.class, StateAccessor.class);
        typeMap.add(IntHolder.class, ItemAccessor.class);
        typeMap.add(NestedPairHolder.class, PenHandler.class);
        typeMap.add(PairHolder.class, PenRecord.class);
        typeMap.add(SubPlayerState.class, ItemFieldHandler.class);
        typeMap.add(MultiSlotRecord.class, ComplexRecordHandler.class);
        typeMap.add(ShortRecord.class, RecordHandler2.class);
        typeMap.add(ShortBundle.class, ExtendedStateCodec.class);
        typeMap.add(Buffer2.class, DibBitmapHandler.class);
        typeMap.add(ParamBox.class, ArrayCodec.class);
        typeMap.add(Heartbeat.class, SkipFieldCodec.class);
        typeMap.add(EmptyRecord2.class, NoOpHandlerOne.class);
    }

    /**
     * Returns a newly built handler for the given record and never returns null. The record must
     * not be null, because getClass is called on it first. Reflection failures are rethrown as the
     * unchecked InvocationException, keeping the original exception as the cause, so callers do
     * not need to handle checked exceptions.
     */
    public static RecordHandler create(Message object) {
        // getClass gives the record's exact runtime class, not its declared type, so which table
        // entry applies depends on the concrete object passed in.
        Class type = object.getClass();
        HashDictionary<Class, Class> map = InstanceFactory.typeMap;
        // Checking containsKey before get separates an unregistered type from a registered one, so
        // the else branch is taken only when no entry exists. For example, passing a StringRecord
        // finds the key and goes on to build a StringRecordHandler.
        if (map.containsKey(type)) {
            // The class whose no-argument constructor will be called, such as
            // StringRecordHandler.class for a StringRecord key.
            Class factoryClass = map.getItem(type);
            try {
                // newInstance calls the public no-argument constructor and returns a new object on
                // every call. The cast to RecordHandler is unchecked at compile time: if a mapped
                // class does not implement it, a ClassCastException is thrown here and is not
                // wrapped. An exception thrown inside the constructor itself is passed through by
                // newInstance rather than caught by the handlers below.
                return (RecordHandler) factoryClass.newInstance();
            } catch (InstantiationException e) {
                // Reached when the mapped class cannot be built at all, for example when it is
                // abstract, an interface, or has no no-argument constructor. The message and cause
                // are kept so the failing mapping can be traced.
                throw new InvocationException(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                // Reached when the no-argument constructor exists but is not accessible from this
                // class, for example when it is private. It is wrapped in the same way as the
                // previous case, so callers see one exception type for both failures.
                throw new InvocationException(e.getMessage(), e);
            }
        } else {
            // Fallback for any record class with no entry, including subclasses of registered
            // classes. A new SkipCodec is made on each call instead of reusing one instance, which
            // matches the fresh-object behaviour of the reflective branch.
            return new SkipCodec();
        }
    }
}
