/*
 * Builds an ordered list of drawing records for a page model sized from the given bounds and DPI,
 * then hands that list out as an ImageView2 through buildView. Each inherited callback turns one
 * operation (move, line, text, outlines, image copy, flags) into a record and appends it to
 * events. Objects added with an id through setWindow or emitLiteral can be found again with
 * findEventById and referenced later by Delegate or ChainedCounter records. The constructor calls
 * reset, which replaces the list and writes fixed header records, so anything recorded before a
 * reset is lost. applyOp must supply the path before flush or finish, and drawText needs
 * emitLiteral to have selected a font object first.
 */
package app.sequence.edit;

import app.collections2.ResizableList;
import app.color.ArrayRecord;
import app.color.ByteBlobHolder;
import app.color.ChainedCounter;
import app.color.Cooldown;
import app.color.Delegate;
import app.color.EmptyRecord2;
import app.color.Flag;
import app.color.GridHolder;
import app.color.HeaderRecord;
import app.color.HolderRef;
import app.color.IntCell;
import app.color.Message;
import app.color.Nack;
import app.color.Packet;
import app.color.ParamBox;
import app.color.ParamHolder;
import app.color.ReferenceHolder;
import app.color.RefHolder;
import app.color.Receiver;
import app.color.Record;
import app.color.Revision;
import app.color.Session;
import app.color.ShortValue;
import app.color.StringRecord;
import app.color.Tag;
import app.color.Tally;
import app.color.Wrapper;
import app.render.emf.DrawList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.canvas.FloatSize;
import graphics.convert.LegacyFontConverter;
import app.bytecode.offsets.OffsetAdjuster;
import app.numeric.MathUtil;
import app.graphics.recorder.MatchFinder;
import app.arrays.TypeUtil;
import app.codec.model.AbstractDimensions;
import app.codec.model.Cursor2;
import app.codec.model.Frame;
import app.codec.model.Geometry;
import app.image.ImageView2;
import css.values.brush.HatchBrushRecord;

public class SequenceEditor extends MatchFinder {
    /**
     * Holds the page setup; only reset and applyIndices touch it after construction.
     */
    private final pages.Record model;
    private DrawList events;
    /**
     * Id of the font object last selected by emitLiteral, which drawText reads; reset sets it to a
     * fixed starting value.
     */
    private int lastIndex;
    private Rect2 cursor = new Rect2();
    /**
     * Set by applyOp and read by flush and finish, so it must be set before either runs.
     */
    private Path sequence;

    /**
     * A dpi of 0 falls back to 96 through MathUtil.floatToInt. reset runs last so the header
     * records it writes read the page setup configured above.
     */
    public SequenceEditor(Rect2 bounds, int dpi) {
        model = new pages.Record(bounds.getWidth(), bounds.getHeight());
        model.getHeader().setScaleFrom(dpi == 0 ? MathUtil.floatToInt(96.0F) : dpi);
        model.getHeader().copyBoundsTo(model.getHeader().scaleRect(bounds));
        model.getHeader().setSize(model.getHeader().getBounds().getSize());
        reset();
    }

    private void addNotes(Point2[][] notes) {
        // An empty array adds no record; otherwise all outlines share one GridHolder.
        if (notes.length <= 0)
            return;
        GridHolder grid = new GridHolder();
        grid.setCells(notes);
        addEvent(grid);
    }

    /**
     * Scans the records in the order they were added and returns the first Revision with the id,
     * or null when none matches; records of other types are skipped by the null check.
     */
    private Revision findEventById(int id) {
        for (Object msg : events) {
            Revision edit = TypeUtil.cast(msg, Revision.class);
            if (null != edit && edit.getRevision() == id)
                return edit;
        }
        return null;
    }

    @Override
    public void lineToFixed(int x, int y) {
        RefHolder ress = new Receiver();
        ress.setCell(new Point2(x, y));
        addEvent(ress);
    }

    @Override
    public void setSteps(int steps) {
        ShortValue sv = new ShortValue();
        // Narrowed to short, so 70000 is stored as 4464.
        sv.setValue((short) steps);
        addEvent(sv);
    }

    @Override
    public void applyOp(Path path) {
        this.sequence = path;
    }

    public ImageView2 buildView() {
        ImageView2 view = ImageView2.wrap(model);
        view.setCommands(events);
        return view;
    }

    @Override
    public int computePrice() {
        // Counts every record, including the header records that reset writes.
        return events.size();
    }

    public void addEvent(Message evt) {
        this.events.addItem(evt);
    }

    @Override
    public void setPath(Matrix m) {
    }

    @Override
    public void drawText(String text, Point2 position, float fontSize) {
        StringRecord rec = new StringRecord();
        rec.setLabel(text);
        rec.setPosition(position);
        // Uses the object found by keyAt for the id emitLiteral last selected, cast to Frame.
        Frame face = (Frame) keyAt(lastIndex);
        // The size is scaled by ten (12.5 becomes 125) and written onto the shared Frame, so later
        // users of that object see it too.
        face.setSequence(MathUtil.floatToInt(fontSize * 10f));
        FloatSize dim = LegacyFontConverter.convertLegacyFont(face).createOutline(text);
        // The record's bounds are the position plus the measured text size rounded to whole units.
        rec.setMeta(new Rect2(position.getX(), position.getY(), TypeUtil.roundToInt(dim.getWidth()), TypeUtil.roundToInt(dim.getHeight())));
        addEvent(rec);
    }

    public void addController(Record br, int tag) {
        ParamBox box = new ParamBox();
        box.setBox(br);
        box.setRevision(tag);
        addEvent(box);
    }

    @Override
    public final void reset() {
        // A new list replaces the old one, so all earlier records are dropped.
        super.reset();
        events = new DrawList();
        Flag flag = new Flag();
        flag.setEnabled((short) 1);
        addEvent(flag);
        Cooldown cooldown = new Cooldown();
        cooldown.setPeriod(24);
        addEvent(cooldown);
        IntCell references = new IntCell();
        references.setValue(13);
        addEvent(references);
        // The header records always come first, in this order, before any caller record.
        addBarMarker(0, 0);
        // addTimeSignature takes y first, so the page height is passed first and its width second;
        // the stored point holds the width as X and the height as Y.
        addTimeSignature(model.getHeader().getSize().getHeight(), model.getHeader().getSize().getWidth());
        Rect2.empty().copyTo(cursor);
        lastIndex = -2147483635;
    }

    @Override
    public void rebuild() {
        // The empty record is appended before the base class rebuilds.
        addEvent(new EmptyRecord2());
        super.rebuild();
    }

    public void addNote(int start, Packet record, int id) {
        Session note = new Session();
        note.setStart(start);
        note.setPayload(record);
        // The end value is always 5, whatever the start.
        note.setEnd(5);
        note.setRevision(id);
        addEvent(note);
    }

    @Override
    protected final void applyIndices(int[] arr) {
        // Runs over the whole list, which also covers records emitPair inserted in the middle; the
        // label count is then stored on the model.
        OffsetAdjuster.adjustList(events);
        model.setResolution(OffsetAdjuster.labelCountIn(events));
    }

    @Override
    public void skipBytes(int size) {
        Tag tag = new Tag();
        tag.setSize(size);
        addEvent(tag);
    }

    @Override
    public void flush() {
        // Enabled figures are gathered and added as one group at the end. Each disabled figure is
        // added at once as its own chord record, so disabled figures come before the group in the
        // list.
        ResizableList<Point2[]> list = new ResizableList<>();
        for (int i = 0; i < sequence.getFigures().length; ++i) {
            EffectChain figure = sequence.getFigures()[i];
            boolean enabled = figure.isEnabled();
            Point2[] points = PathUtils.buildGlyphs(figure);
            if (enabled)
                list.append(points);
            else
                addChord(points, Rect2.empty());
        }
        addNotes(list.toArray(new Point2[0][0]));
    }

    @Override
    public void finish() {
        // Unlike flush, every figure goes into the single group whatever its enabled state.
        Point2[][] list = new Point2[sequence.getFigures().length][];
        for (int i = 0; i < sequence.getFigures().length; ++i) {
            list[i] = PathUtils.buildGlyphs(sequence.getFigures()[i]);
        }
        addNotes(list);
    }

    @Override
    public void setWindow(Object obj, int id) {
        // The first matching type wins, and an object matching none of these types records
        // nothing. A HatchBrushRecord's style becomes the note's start.
        if (TypeUtil.isInstance(obj, Geometry.class)) {
            addMeasure((Geometry) obj, id);
        } else if (TypeUtil.isInstance(obj, HatchBrushRecord.class)) {
            HatchBrushRecord note = TypeUtil.cast(obj, HatchBrushRecord.class);
            addNote(note.getStyle(), note.pushState(), id);
        } else if (TypeUtil.isInstance(obj, AbstractDimensions.class)) {
            addCueEvent((AbstractDimensions) obj, id);
        } else if (TypeUtil.isInstance(obj, Frame.class)) {
            addSlur((Frame) obj, id);
        } else if (TypeUtil.isInstance(obj, Record.class)) {
            addController((Record) obj, id);
        }
    }

    public void addTimeSignature(int y, int x) {
        RefHolder refence = new Nack();
        refence.setCell(new Point2(x, y));
        addEvent(refence);
    }

    public void addBarMarker(int x, int y) {
        RefHolder refence = new HolderRef();
        refence.setCell(new Point2(x, y));
        addEvent(refence);
    }

    @Override
    protected final void emitPair(int index, int id) {
        // Inserts at the given index instead of appending. When no record has the id, the counter
        // wraps null.
        events.setAt(index, new ChainedCounter(findEventById(id)));
    }

    @Override
    public void emitLiteral(int type) {
        Revision edit = null;
        // Four reserved codes each build a new default object registered under the code itself.
        // Any other code looks up an object added earlier.
        switch (type) {
            case -2147483643:
                Geometry size = new Geometry();
                size.setHeight(0);
                size.setWidth(1);
                size.setDepth(6);
                edit = addMeasure(size, type);
                break;
            case -2147483640:
                Cursor2 curs = new Cursor2();
                curs.drainBufferInto(Point2.zero());
                curs.setHeight(0);
                curs.setWidth(5);
                edit = addCueEvent(curs, type);
                break;
            case -2147483630:
                Geometry begin = new Geometry();
                begin.setHeight(Color2.fromIndex164().getArgb());
                begin.setWidth(0);
                edit = addMeasure(begin, type);
                break;
            case -2147483629:
                Cursor2 end = new Cursor2();
                end.drainBufferInto(new Point2(1, 1));
                end.setHeight(Color2.fromIndex35().getArgb());
                end.setWidth(0);
                edit = addCueEvent(end, type);
                break;
            default:
                Revision prev = findEventById(type);
                // Only a selected font object becomes the one used for text output.
                if (!TypeUtil.isInstance(prev, ParamHolder.class) && !TypeUtil.isInstance(prev, ReferenceHolder.class)
                        && TypeUtil.isInstance(prev, ByteBlobHolder.class)) {
                    // Remembers the id so drawText measures with this font object.
                    lastIndex = type;
                }
                edit = findEventById(type);
                break;
        }
        // Unknown ids add nothing; found or new objects are referenced through a Delegate instead
        // of being added again.
        if (null != edit) {
            addEvent(new Delegate(edit));
        }
    }

    public ReferenceHolder addCueEvent(AbstractDimensions fig, int id) {
        // A width of 0 becomes 5 on the caller's own object.
        if (fig.getWidth() == 0)
            fig.setWidth(5);
        ReferenceHolder eref = new ReferenceHolder();
        eref.setTarget(TypeUtil.cast(fig, Cursor2.class));
        eref.setRevision(id);
        addEvent(eref);
        return eref;
    }

    @Override
    public void release() {
    }

    @Override
    public void setCodec(Packet body, Rect2 src, Rect2 dest) {
        HeaderRecord packet = new HeaderRecord();
        // Every coordinate below is narrowed to short, so a width of 40000 becomes -25536.
        // The raster operation 0xCC0020 copies the source; the shorts are, in record order, source
        // height, width, y and x, then destination height, width, y and x.
        packet.setRasterOperation(13369376);
        packet.setDestHeight((short) dest.getHeight());
        packet.setDestWidth((short) dest.getWidth());
        packet.setDestX((short) dest.getX());
        packet.setDestY((short) dest.getY());
        packet.setSrcHeight((short) src.getHeight());
        packet.setSrcWidth((short) src.getWidth());
        packet.setSrcX((short) src.getX());
        packet.setSrcY((short) src.getY());
        packet.setBody(body);
        addEvent(packet);
    }

    public void addSlur(Frame face, int tag) {
        // Stored as a ByteBlobHolder, the type the default branch of emitLiteral accepts as a font
        // selection.
        ByteBlobHolder bb = new ByteBlobHolder();
        bb.setPayload(face);
        bb.setRevision(tag);
        addEvent(bb);
    }

    @Override
    public boolean readInto(byte[] buf, Rect2 bounds) {
        // Never reads data; always reports false.
        return false;
    }

    @Override
    public void setFlag(int value) {
        Tally tally = new Tally();
        tally.setCount(value);
        addEvent(tally);
    }

    @Override
    public void setLimit(int value) {
        Flag flag = new Flag();
        // Narrowed to short like setSteps, and recorded as the same Flag type reset writes with 1.
        flag.setEnabled((short) value);
        addEvent(flag);
    }

    public ParamHolder addMeasure(Geometry figGeom, int code) {
        ParamHolder be = new ParamHolder();
        be.setParam(figGeom);
        be.setRevision(code);
        addEvent(be);
        // Returned so emitLiteral can wrap it in a Delegate.
        return be;
    }

    @Override
    public void moveToFixed(int x, int y) {
        // Same point record shape as lineToFixed but a Wrapper instead of a Receiver, which marks
        // it as a move.
        RefHolder refer = new Wrapper();
        refer.setCell(new Point2(x, y));
        addEvent(refer);
    }

    public void addChord(Point2[] coords, Rect2 rect) {
        ArrayRecord chord = new ArrayRecord();
        // The points are stored as given.
        chord.setItems(coords);
        addEvent(chord);
    }
}
