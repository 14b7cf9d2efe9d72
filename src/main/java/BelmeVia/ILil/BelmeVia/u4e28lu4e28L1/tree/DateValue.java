/*
 * Disposable date value backed by a PDF string, exposing the parsed date and a replaceable UTC
 * offset.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.arrays.Attributes;
import app.arrays.Disposable;
import app.arrays.TimeSpan;
import app.codec.number.PdfString;

public interface DateValue extends Disposable {
    PdfString getPdfString();

    Attributes getValue();

    TimeSpan getOffset();

    void setOffset(TimeSpan offset);
}
