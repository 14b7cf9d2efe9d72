/*
 * Keeps a chart title as an ordered list of editable labels, styled from a shared PropertyGroup,
 * and caches the box that encloses them. Items are indexed from 1, and the title is the
 * concatenation of their texts. Each label's change dispatcher clears the cached bounds and its
 * point dispatcher rebuilds the title, while the list's add and remove listeners hook items in and
 * out. getBounds recomputes lazily: in mode 0 from each label's anchor, measured width and stroke
 * width, and in mode 1 (after attach to a LineLayout2) from the layers of labels in state 1. Every
 * bounds change calls listener, which the ListenerList built in the listeners field initializer
 * has already pointed at its broadcaster.
 */
package app.layout;

import app.arrays.EmptyValue;
import app.arrays.TypedConverter;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.ItemList;
import app.collect.Types;
import app.paths.layout.LineLayout2;
import app.paths.layout.PathSegment;

public class FitChart extends AbstractElement {

    /** Multicasts when anything interesting happens. */
    final ItemList<TypedConverter> listeners = new ListenerList(this);

    /** The handler fired when anything might have changed. */
    TypedConverter listener;

    /*----------  Options other than bounding box  ----------*/

    private Constants options;

    /**
     * Concatenation of the item texts as last rebuilt; setTitle can also set it directly.
     */
    private String title;
    /**
     * Labels, indexed from 1 through size() by every loop here.
     */
    private EditableLabelCollection items;

    /*----------  Line-graphics specific fields, left blank otherwise  ----------*/

    private LineLayout2 source;

    private PropertyGroup style;

    /**
     * Set only by attach, together with data, from the layout's style and page.
     */
    private FormXObject axis;

    private PageWrapper data;

    /** Outer box dimensions. */
    private Bounds bounds;

    /** Inner graph bounding box. */
    private Bounds viewBounds;

    /** Invalidates our cached dimensions and notifies the listener. */
    private TypedConverter pointListener = new TypedConverter() {

        @Override
        public final void handle(final Object sender, final EmptyValue event) {
            // Only drops the cache and notifies; recomputation waits for the next getBounds.
            clearBounds();
        }
    };

    /** Rebuilds the title. */
    private TypedConverter styleListener = new TypedConverter() {

        @Override
        public final void handle(final Object sender, final EmptyValue event) {
            // Rebuilds from every item, not only the sender.
            rebuildTitle();
        }
    };


    /**
     * The current mode: 1 when attached to a line layout, 0 otherwise.
     */
    int mode;

    PathSegment.PathBuffers fitSpec = new  PathSegment.PathBuffers();

    /**
     * Constructs an empty chart with no text.
     */
    public FitChart() {
        // An empty title still yields one item, so the list is not empty after construction.
        init("");
    }

    /**
     * Constructs a new chart with the specified title text.
     */
    public FitChart(final String title) {
        init(title);
    }

    /**
     * Attaches a new item to us and sets its unset style properties to match
     * ours.
     *
     * @param item The editable label.
     */
    private void applyItem(final EditableLabel item) {
        item.changeDispatcher.add2(pointListener);
        item.pointDispatcher.add2(styleListener);
        // Each property is copied from the style only when the item has not set its own, so
        // explicit item values win.
        if (!item.getViewport().hasFont()) item.getViewport().setFont(
                style.getFill());
        if (!item.getViewport().hasStrokeWidth()) item.getViewport()
                .setStrokeWidth(style.getStrokeWidth());
        if (!item.getViewport().hasFillColor()) item.getViewport()
                .setFillColor(style.getFillColor());
        if (!item.getViewport().hasOpacity()) item.getViewport().setOpacity(
                style.getOpacity());
        // Mode 1 is set only by attach, which also sets source, so the layer is a new run of the
        // attached layout; items in any other state are left alone.
        if (mode == 1 && item.state == 0) item.attachLayer(
                source.getLineBox().finishRun());
    }

    /** Updates our outer bounding box and notifies the listener. */
    private void recomputeBounds() {
        // With no items the bounds stay all zero.
        bounds = new Bounds(0, 0, 0, 0);
        if (getItems().size() > 0) {
            if (mode == 1) {
                final int[] selStart = {
                    0
                };
                final int[] selEnd = {
                    0
                };
                final PathSegment[] toFit = collectPoints(selStart, selEnd);
                // The local array shadows the field, hence this.bounds below; only labels in state
                // 1 contribute, with the first one's selection start and the last one's selection
                // end.
                final double[] bounds = PathSegment.computeFullBounds(toFit, selStart[0], selEnd[0],
                        false);
                this.bounds = new Bounds(bounds[0], bounds[1], bounds[2],
                        bounds[3]);
            } else {
                final EditableLabelCollection items2 = getItems();
                final int lastItem = items2.size();
                final String lastText = getItems().fetchItem(lastItem)
                        .getText();
                int len=lastText.length();
                Bounds newBounds = new Bounds(0, 0, 0, 0);
                if (items2.size() > 0) {
                    int width=items2.size();
                    // Starting at the extremes lets the first item set all four edges;
                    // -Double.MAX_VALUE is used because Double.MIN_VALUE is positive.
                    double left = Double.MAX_VALUE;
                    double top = Double.MAX_VALUE;
                    double right = -Double.MAX_VALUE;
                    double bottom = -Double.MAX_VALUE;
                    // Counts down from size() to 1, visiting each item once.
                    for (; width > 0; --width) {
                        len=items2.fetchItem(width).getText().length();
                        final double myWidth = items2.fetchItem(width)
                                .measureText();
                        int height = items2.size();
                        // Stroke width serves as the label's height: for anchor (10, 20), measured
                        // width 50 and stroke width 12, the item spans 10 to 60 across and 20 to
                        // 32 down.
                        final double myHeight = items2.fetchItem(width)
                                .getViewport().getStrokeWidth();
                        final double myX = items2.fetchItem(width).getAnchor().getHorizontal();
                        final double myY = items2.fetchItem(width).getAnchor().getVertical();
                        final double myRight = myX + myWidth;
                        final double myBottom = myY + myHeight;
                        if (myX < left) left = myX;
                        if (myY < top) top = myY;
                        if (myRight > right) right = myRight;
                        if (myBottom > bottom) bottom = myBottom;
                    }
                    newBounds.setLeft(left);
                    // min and max keep top at or above bottom even if a negative stroke width put
                    // an item's bottom above its anchor.
                    newBounds.setTop(Math.min(top, bottom));
                    newBounds.setRight(right);
                    newBounds.setBottom(Math.max(top, bottom));
                }
                bounds = newBounds;
            }
        }
        // Fires on every recompute, including the lazy one in getBounds; a listener that then
        // calls getBounds finds the cache filled and does not recurse.
        listener.handle(this, EmptyValue.EMPTY);
    }

    /**
     * Implements the shared constructor
     *
     * @param title The initial title string.
     */
    private void init(final String title) {
        mode = 0;
        // The style must exist before the first item is added, because applyItem reads its values.
        style = new PropertyGroup(this);
        setItems(new EditableLabelCollection());
        final EditableLabel item = new EditableLabel();
        // The field starts empty; rebuildTitle, run by the add listener, is what fills it from
        // item texts.
        this.title = "";
        item.setText(title);
        getItems().addItem(item);
        // Set after addItem, so these values replace anything copied from the style when the item
        // was hooked in.
        item.getViewport().setFont(FontHelper.createFont(title));
        item.getViewport().setStrokeWidth(FontHelper.defaultFontSize);
    }

    /** Rebuilds the title string from the items. */
    private void rebuildTitle() {
        final StringBuilder b = new StringBuilder();
        // Appends in list order, so texts "Q1" and " sales" give "Q1 sales".
        for (final EditableLabel item : (Iterable<EditableLabel>) getItems()) {
            b.append(item.getText());
        }
        this.title = b.toString();
    }

    /**
     * Flushes the bounds cache and notifies the listener.
     */
    private void clearBounds() {
        // Null marks the cache as stale, which getBounds tests for.
        this.bounds = null;
        listener.handle(this, EmptyValue.EMPTY);
    }

    /**
     * @return the style
     */
    public PropertyGroup getStyle() {
        return style;
    }

    /** {@inheritDoc} */
    @Override
    public Object get2() {
        // Carries over properties and style only; unlike duplicate, the copy keeps the
        // constructor's single empty-titled item.
        final FitChart result = new FitChart();
        result.setProperties(Types.toTypedArray(getProperties().get2(),
                Rectangle2.class));
        result.getStyle().copyFrom(getStyle());
        return result;
    }

    /** Attaches to a new line graph layout. */
    final void attach(final LineLayout2 source) {
        // Switches bounds to the layer-based path; the clearBounds below makes the next getBounds
        // use it.
        mode = 1;
        this.source = source;
        this.data = source.getContext();
        this.axis = source.getStyle();
        clearBounds();
        final PropertyGroup targetGroup = getStyle();
        // The style follows the chart into mode 1, and a flagged stroke is applied again.
        targetGroup.mode = 1;
        // Items already in the list do not pass through applyItem again, so attachLayer reaches
        // only items added afterwards.
        if (targetGroup.hasStroke()) targetGroup.setStroke(targetGroup.stroke);
    }

    /**
     * @return the data
     */
    public PageWrapper getData() {
        return data;
    }

    /**
     * Retrieves the layers of the active items and returns them as an array
     * and specified out parameters.
     *
     * @param start Receives the selection start of the first active item, or
     *            0 if there is none.
     * @param end Receives the selection end of the last active item, or 0 if
     *            there is none.
     * @return the layers of the active items.
     */
    final PathSegment[] collectPoints(final int[] start, final int[] end) {
        final ObjectList selection = new ObjectList();
        // MIN_VALUE marks a value not yet found: start keeps the first active item's selection
        // start, and end is overwritten by each later one. For states 0, 1, 1 with selections (3,
        // 5) and (7, 9), start is 3 and end is 9.
        start[0] = Integer.MIN_VALUE;
        end[0] = Integer.MIN_VALUE;
        for (int ix = 1; ix <= getItems().size(); ++ix)
            if (getItems().fetchItem(ix).state == 1) {
                if (start[0] == Integer.MIN_VALUE) start[0] = getItems().fetchItem(
                        ix).getSelStart();
                end[0] = getItems().fetchItem(ix).getSelEnd();
                selection.addItem(getItems().fetchItem(ix).getLayer());
            }
        // With no active item, both fall back to 0 and the returned array is empty.
        if (start[0] == Integer.MIN_VALUE) start[0] = 0;
        if (end[0] == Integer.MIN_VALUE) end[0] = 0;
        final PathSegment[] result = new PathSegment[selection.size()];
        int ix = 0;
        for (final Object current : selection) {
            // Every collected layer must be a PathSegment, or this cast throws ClassCastException.
            result[ix] = (PathSegment) current;
            ix++;
        }
        return result;
    }

    /** @return the view bounds of the graphics element. */
    final Bounds getViewBounds() {
        // Recomputed on every call and never notifies; in mode 0 or with no items it is all zero.
        viewBounds = new Bounds(0, 0, 0, 0);
        if (mode == 1 && getItems().size() > 0) {
            final int[] selStart = {
                0
            };
            final int[] selEnd = {
                0
            };
            final PathSegment[] toFit = collectPoints(selStart, selEnd);
            // Takes the same inputs as recomputeBounds but calls computeBounds rather than
            // computeFullBounds.
            final double[] bounds = PathSegment.computeBounds(toFit,
                    selStart[0], selEnd[0], false);
            viewBounds = new Bounds(bounds[0], bounds[1], bounds[2], bounds[3]);
        }
        return viewBounds;
    }

    /**
     * @return the options
     */
    public Constants getOptions() {
        return options;
    }

    /**
     * @return A new free-floating copy of the object.
     */
    final Object duplicate() {
        final FitChart result = new FitChart();
        result.title = title;
        // Removes the item the constructor created before copying.
        for (int ix = 1; ix <= result.getItems().size(); ++ix)
            result.getItems().removeItem(1);
        for (final EditableLabel item : (Iterable<EditableLabel>) getItems()) {
            final EditableLabel copy = new EditableLabel();
            // Builds a new label for each source item from its text and viewport values.
            copy.setText(item.getText());
            copy.getViewport().copyFrom(item.getViewport());
            result.getItems().addItem(copy);
        }
        result.setProperties(Types.toTypedArray(getProperties().get2(),
                Rectangle2.class));
        result.getStyle().copyFrom(getStyle());
        return result;
    }

    /**
     * @param weight the weight to set
     */
    final void setWeightInternal(final int weight) {
        // Bypasses the style update that setWeight performs.
        super.setWeight(weight);
    }

    /**
     * @return the size
     */
    @Override
    public int getScale() {
        return super.getScale();
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param items the items to set
     */
    public void setItems(final EditableLabelCollection items) {
        // Unhooks the list listeners from the old list so it no longer drives this chart.
        if (this.items != null) {
            this.items.addListeners.remove(addListener);
            this.items.removeListeners.remove(removeListener);
            for (final EditableLabel item : (Iterable<EditableLabel>) this.items) {
                item.changeDispatcher.remove(pointListener);
                item.pointDispatcher.remove(styleListener);
            }
        }
        this.items = items;
        for (final EditableLabel item : (Iterable<EditableLabel>) items) {
            applyItem(item);
        }
        if (this.items != null) {
            // addListener and removeListener are field initializers, so they are already set when
            // the constructor reaches here through init.
            this.items.addListeners.add2(addListener);
            this.items.removeListeners.add2(removeListener);
        }
        // Runs even when the list is unchanged, and so always notifies listener.
        clearBounds();
    }

    /**
     * @param size the size to set
     */
    final void setSizeInternal(final int size) {
        // Bypasses the style update that setScale performs.
        super.setScale(size);
    }

    /**
     * @param size the size to set
     */
    @Override
    public void setScale(final int size) {
        super.setScale(size);
        // Passes the scale as read back from the superclass on to the style.
        style.applyLayer(super.getScale());
    }

    /** Cuts out all further lines. */
    final void trimItems() {
        // Requires at least one item. The first item and, when there is more than one, the last
        // commit their pending split before removal.
        getItems().fetchItem(1).commitPending();
        if (getItems().size() > 1) {
            getItems().fetchItem(getItems().size()).commitPending();
        }
        // Removes from the end until one item remains: with four items it removes items 4, 3 and
        // 2. The whole title is kept, for the caller to give to the first item.
        final String title = this.title;
        for (int ix = getItems().size(); ix >= 2; --ix)
            getItems().removeItem(getItems().size());
        this.title = title;
    }

    /**
     * @return the items
     */
    public EditableLabelCollection getItems() {
        return items;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(final String title) {
        this.title = title;
        // With an empty list only the field changes; otherwise every item but the first is dropped
        // and the first takes the whole title.
        if (getItems().size() > 0) {
            trimItems();
            getItems().fetchItem(1).setText(this.title);
        }
    }

    /**
     * @param weight the weight to set
     */
    @Override
    public void setWeight(final int weight) {
        super.setWeight(weight);
        // Weight is pushed to the style as a rotation.
        style.applyRotation(super.getWeight());
    }

    /**
     * @return our bounds.
     */
    public Bounds getBounds() {
        // Lazy: only the first call after a clearBounds pays for the recompute.
        if (bounds == null) recomputeBounds();
        return bounds;
    }

    /** Hooks up an item added to the list. */
    private EditableLabelCollection.ChangeListener addListener = new EditableLabelCollection.ChangeListener() {

        @Override
        public final void onChanged(final Object sender,
                final EditableLabelCollection.ItemEvent event) {
            // Hooks in the new item, then invalidates the bounds and rebuilds the title on every
            // add.
            applyItem(event.item);
            clearBounds();
            rebuildTitle();
        }
    };

    /** Fires when an item is removed from the list. */
    private EditableLabelCollection.ChangeListener removeListener = new EditableLabelCollection.ChangeListener() {

        @Override
        public final void onChanged(final Object sender,
                final EditableLabelCollection.ItemEvent event) {
            // Unhooks the item's own dispatchers so a removed label stops affecting this chart.
            event.item.changeDispatcher.remove(pointListener);
            event.item.pointDispatcher.remove(styleListener);
            // Recomputes at once instead of only clearing, so the bounds are current when listener
            // fires; the title then drops the removed item's text.
            recomputeBounds();
            rebuildTitle();
        }
    };

}
