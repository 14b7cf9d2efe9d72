/*
 * Holds twelve int values, a Packet frame, a Rect2 cursor and a Matrix for a page state. Most ints
 * have plain setters, but loadFrom and loadSecondary each fill four of them at once from a Rect2.
 * Because setters and those loaders write the same fields, whichever call runs last decides the
 * value. Only the no-argument constructor creates the Matrix.
 */
package app.node;

import app.color.Packet;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ShapeState extends AbstractPageState {
    private int alpha;
    private int beta;
    private int gamma;
    private int delta;
    private int epsilon;
    /**
     * Null until setFrame is called, so getFrame may return null.
     */
    private Packet frame;
    private int rank;
    private int lanes;
    private int slot;
    private int level;
    private int weight;
    private int scale;
    /**
     * Owned and never replaced, so getCursor returns the same instance that applyCursorTo passes
     * to copyTo.
     */
    private Rect2 cursor = new Rect2();
    /**
     * Non-null only after the no-argument constructor or setInner; the TableDirectory constructor
     * leaves it null, so getInner can return null.
     */
    private Matrix inner;

    public ShapeState() {
        super(77);
        this.inner = new Matrix();
    }

    public ShapeState(TableDirectory table) {
        super(table);
    }

    public final Matrix getInner() {
        return this.inner;
    }

    public final Packet getFrame() {
        return this.frame;
    }

    /**
     * Copies the rectangle's x, y, width and height into gamma, beta, weight and slot. For x 5, y
     * 7, width 20 and height 10, getGamma gives 5, getBeta 7, getWeight 20 and getSlot 10. A later
     * setWeight or setSlot overwrites these.
     */
    public final void loadFrom(Rect2 source) {
        this.gamma = source.getX();
        this.beta = source.getY();
        this.weight = source.getWidth();
        this.slot = source.getHeight();
    }

    public final int getWeight() {
        return this.weight;
    }

    public final void setInner(Matrix inner) {
        this.inner = inner;
    }

    public final void setLanes(int lanes) {
        this.lanes = lanes;
    }

    public final void setSlot(int slot) {
        this.slot = slot;
    }

    public final int getSlot() {
        return this.slot;
    }

    public final int getLanes() {
        return this.lanes;
    }

    public final int getGamma() {
        return this.gamma;
    }

    public final void setDelta(int delta) {
        this.delta = delta;
    }

    public final void applyCursorTo(Rect2 target) {
        target.copyTo(this.cursor);
    }

    public final void setBeta(int beta) {
        this.beta = beta;
    }

    public final int getAlpha() {
        return this.alpha;
    }

    public final int getEpsilon() {
        return this.epsilon;
    }

    public final void setEpsilon(int epsilon) {
        this.epsilon = epsilon;
    }

    public final int getBeta() {
        return this.beta;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final int getRank() {
        return this.rank;
    }

    public final int getScale() {
        return this.scale;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Fills four other fields: x goes to lanes, y to scale, width to alpha and height to epsilon.
     * It shares no field with loadFrom, and delta, rank and level change only through their
     * setters.
     */
    public final void loadSecondary(Rect2 source) {
        this.lanes = source.getX();
        this.scale = source.getY();
        this.alpha = source.getWidth();
        this.epsilon = source.getHeight();
    }

    public final int getDelta() {
        return this.delta;
    }

    public final void setFrame(Packet frame) {
        this.frame = frame;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setScale(int scale) {
        this.scale = scale;
    }

    public final void setGamma(int gamma) {
        this.gamma = gamma;
    }

    public final Rect2 getCursor() {
        return this.cursor;
    }
}
