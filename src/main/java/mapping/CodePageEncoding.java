/*
 * Picks the render step for a metafile record: a table from record class to the RenderOp that
 * draws it, filled once when the class is first initialised, with one shared instance per entry.
 * Each step checks the record type it was given, so the table pairs every record class with the
 * step that takes it; a record class without an entry, such as the end-of-file record, gets the
 * step that does nothing. A text-out record is a StringRecord and shares the text step.
 */
package mapping;

import app.color.ArrayRecord;
import app.color.BaseEntry;
import app.color.BlobHolder;
import app.color.Buffer2;
import app.color.ByteBlobHolder;
import app.color.CacheHolder;
import app.color.ChainedCounter;
import app.color.ChainedIntCell;
import app.color.Cooldown;
import app.color.CountHolder;
import app.color.Counter;
import app.color.CounterRecord;
import app.color.Cursor2;
import app.color.Delay;
import app.color.Delegate;
import app.color.ExtendedQuadRecord;
import app.color.ExtraRefRecord;
import app.color.Flag;
import app.color.Frame;
import app.color.GridHolder;
import app.color.HeaderRecord;
import app.color.HolderRef;
import app.color.Index;
import app.color.IntBox;
import app.color.IntCell;
import app.color.IntCounter;
import app.color.IntHolder2;
import app.color.IntHolder;
import app.color.IntPair;
import app.color.IntRecord;
import app.color.IntValue;
import app.color.Limit;
import app.color.Marker;
import app.color.Message;
import app.color.MultiSlotRecord;
import app.color.Nack;
import app.color.NestedHolder;
import app.color.NestedPairHolder;
import app.color.Outbox;
import app.color.Padding;
import app.color.PairHolder;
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
import app.color.ShortValue;
import app.color.StringRecord;
import app.color.SubPlayerState;
import app.color.Tag;
import app.color.Tally;
import app.color.EmptyRecord;
import app.color.Timing;
import app.color.Trigger;
import app.color.Wrapper;
import app.collections2.HashDictionary;
import lib.drawing.core.api.impl.engine.render.AnnotationPredicate;
import lib.drawing.core.api.impl.engine.render.BitmapImage;
import lib.drawing.core.api.impl.engine.render.ParameterAnnotationFilter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.AddPathPointHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ArrayRenderAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.BitmapRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.BoundsRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.BrushRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.BufferResizeAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ChildRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ClipRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ColorSetAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ColumnRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ComponentListRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.CompoundRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.DrawGridOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.DrawLinesOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.DrawPathOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ElementRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.EndPathHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.EntityMetaRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.EscapeRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ExtFloodFillHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.FillRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.FloodFillHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.FocusRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.FontRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.IdRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ImageDrawAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ImageSetAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.InvertRegionRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.LayoutRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.MapEntryRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ModelRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.NoOpRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.OpacitySetAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.PatternRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.PenRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.PositionRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ReceiverRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.RenderOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.RenderShapeOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.RenderTextOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ResourceLocationRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.RotationAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ScaleOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ScrollRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SelectClipPathHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SelectClipRegionHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SelectObjectHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SetColorOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SetDibToDevHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ResetRenderHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SetFontOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SetPaintStateHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SetPixelHandler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SetPositionOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ShapeRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SizeScaleAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.SpriteSetAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.TextRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.TextureDrawAction;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.TransformRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.TranslateOp;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.UnsupportedRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.ValueSender;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.render.VisibilityRenderHandler;

/**
 * Maps record classes to their render steps; unknown classes get a shared step that does nothing.
 */
final class CodePageEncoding
{
    /**
     * Returned for every record whose class has no entry in handlers. The same instance serves all
     * such lookups, so each of those records gets this one object.
     */
    private static final RenderOp defaultHandler = new NoOpRenderHandler();
    /**
     * Keyed by the exact runtime Class. Only the static block below adds to it, and no code shown
     * changes it afterwards, so every lookup reads a table that no longer changes. It has to be
     * declared above the static block: Java runs static initialisers in textual order, and add
     * would otherwise find handlers still null.
     */
    private static final HashDictionary<Class, RenderOp> handlers = new HashDictionary<>();

    /**
     * Looks the record up by its exact class, as PacketRegistry creates it; a subclass needs an
     * entry of its own.
     */
    static RenderOp getHandler(Message message)
    {
        // The runtime class, not the declared Message type, chooses the step. For example, a
        // Padding record yields Padding.class, which finds the RenderTextOp added for Padding
        // rather than the one added for StringRecord. A null message throws NullPointerException
        // here.
        Class type = message.getClass();
        // The membership check and the fetch are two separate lookups. That is consistent only
        // because the table is not changed after class initialisation; if entries were ever added
        // or removed at run time, this pair would need guarding.
        if (handlers.containsKey(type))
        {
            // The stored instance itself is returned, so every record of this class, from every
            // caller, goes to the same step object.
            return handlers.getItem(type);
        }
        // Reached for a class that was never added, including a subclass of a mapped class,
        // because lookup goes by exact class only.
        return defaultHandler;
    }

    /**
     * Java completes class initialisation before any thread can call getHandler, so the plain
     * HashDictionary is fully filled before its first read. Each add pairs one record class with
     * one newly made step.
     */
    static
    {
        // StringRecord gets its own RenderTextOp. Padding is given a separate RenderTextOp further
        // down, so the two classes use the same step type but different objects.
        handlers.add(StringRecord.class, new RenderTextOp());
        handlers.add(Nack.class, new ShapeRenderer());
        handlers.add(HolderRef.class, new BrushRenderer());
        handlers.add(Marker.class, new RenderShapeOp());
        handlers.add(Flag.class, new SelectClipPathHandler());
        handlers.add(Cooldown.class, new TextRenderer());
        handlers.add(Tag.class, new RotationAction());
        handlers.add(IntCell.class, new SetPaintStateHandler());
        handlers.add(Cursor2.class, new EscapeRenderer());
        handlers.add(ReferenceHolder.class, new MapEntryRenderHandler());
        handlers.add(ParamHolder.class, new SetPositionOp());
        handlers.add(ByteBlobHolder.class, new TranslateOp());
        handlers.add(Index.class, new DrawLinesOp());
        handlers.add(GridHolder.class, new DrawGridOp());
        handlers.add(ArrayRecord.class, new ArrayRenderAction());
        handlers.add(Wrapper.class, new LayoutRenderHandler());
        handlers.add(Receiver.class, new ReceiverRenderHandler());
        handlers.add(ShortHolder.class, new IdRenderer());
        handlers.add(CacheHolder.class, new BitmapRenderer());
        handlers.add(Delegate.class, new SetColorOp());
        handlers.add(ChainedCounter.class, new PenRenderer());
        handlers.add(BlobHolder.class, new ColorSetAction());
        handlers.add(IntBox.class, new VisibilityRenderHandler());
        // IntCounter and Range sit next to each other and map to EndPathHandler and
        // AddPathPointHandler. A change to one of these two usually needs the other checked as
        // well.
        handlers.add(IntCounter.class, new EndPathHandler());
        handlers.add(Range.class, new AddPathPointHandler());
        handlers.add(Tally.class, new FocusRenderHandler());
        handlers.add(Shift.class, new FontRenderer());
        handlers.add(NestedHolder.class, new ClipRenderer());
        handlers.add(BaseEntry.class, new ResourceLocationRenderer());
        handlers.add(HeaderRecord.class, new CompoundRenderer());
        handlers.add(ChainedIntCell.class, new SelectObjectHandler());
        handlers.add(IntValue.class, new BufferResizeAction());
        handlers.add(Session.class, new ComponentListRenderHandler());
        handlers.add(Delay.class, new ScrollRenderHandler());
        handlers.add(PlainEntry.class, new PatternRenderer());
        handlers.add(Retry.class, new SetPixelHandler());
        handlers.add(IntPair.class, new TransformRenderer());
        handlers.add(Limit.class, new OpacitySetAction());
        handlers.add(Sender.class, new SpriteSetAction());
        handlers.add(ExtraRefRecord.class, new ChildRenderHandler());
        handlers.add(Trigger.class, new SetFontOp());
        handlers.add(ShortQuadRecord.class, new ScaleOp());
        handlers.add(ExtendedQuadRecord.class, new SizeScaleAction());
        handlers.add(Outbox.class, new SelectClipRegionHandler());
        handlers.add(Timing.class, new FloodFillHandler());
        handlers.add(Frame.class, new TextureDrawAction());
        // IntRecord is mapped on purpose to UnsupportedRenderer rather than left to fall through
        // to the shared default. Removing this entry would quietly switch it to the no-op step.
        handlers.add(IntRecord.class, new UnsupportedRenderer());
        handlers.add(CountHolder.class, new ExtFloodFillHandler());
        handlers.add(CounterRecord.class, new ImageSetAction());
        handlers.add(PlayerHeader.class, new FillRenderer());
        handlers.add(RouteTable.class, new ValueSender());
        handlers.add(PlayerState.class, new ModelRenderer());
        handlers.add(IntHolder2.class, new InvertRegionRenderer());
        handlers.add(IntHolder.class, new ElementRenderer());
        handlers.add(NestedPairHolder.class, new DrawPathOp());
        handlers.add(PairHolder.class, new BoundsRenderHandler());
        handlers.add(SubPlayerState.class, new ImageDrawAction());
        handlers.add(MultiSlotRecord.class, new SetDibToDevHandler());
        handlers.add(ShortRecord.class, new ColumnRenderHandler());
        handlers.add(Buffer2.class, new EntityMetaRenderer());
        handlers.add(ParamBox.class, new PositionRenderer());
        // This is the second RenderTextOp in the table. Step objects are not shared between keys
        // here: each call to new gives Padding an instance distinct from the one for StringRecord.
        handlers.add(Padding.class, new RenderTextOp());
        // This entry and the next two use steps from the lib.drawing render package rather than
        // the render package most of the other entries import from. Whatever getHandler's callers
        // do with a RenderOp has to hold for these classes too.
        handlers.add(ShortValue.class, new ParameterAnnotationFilter());
        handlers.add(Counter.class, new AnnotationPredicate());
        handlers.add(ShortBundle.class, new BitmapImage());
        // The last entry maps EmptyRecord to ResetRenderHandler. Since a class is looked up
        // exactly, records of this class never reach the default no-op step while this line stays.
        handlers.add(EmptyRecord.class, new ResetRenderHandler());
    }
}
