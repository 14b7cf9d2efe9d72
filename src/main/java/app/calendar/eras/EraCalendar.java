/*
 * Extends EncodeParams with a count and an array of FrameComponent fields. newInstance copies
 * through the EncodeParams constructor, which sets neither field, so a copy starts with count 0
 * and null fields.
 */
package app.calendar.eras;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import app.jpeg.segment.FrameComponent;

public class EraCalendar extends EncodeParams {

    private int count;

    private FrameComponent[] fields;

    public EraCalendar() {
        this.count = 0;
    }

    public EraCalendar(EncodeParams params) {
        super(params);
    }

    public int getCount() {
        return this.count;
    }

    public void setFields(FrameComponent[] fields) {
        this.fields = fields;
    }

    public FrameComponent[] getFields() {
        return this.fields;
    }

    @Override
    protected final Object newInstance() {
        return new EraCalendar(this);
    }
}
