/*
 * Writes a RectangleF as four floats in the order left, top, width, height, with no flag or marker
 * before them.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.arrays.TypeUtil;
import serial.registry.SerializerRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

final class LayoutWriter extends SerializerRegistry.WriteAdapter {
            @Override
            public final void write(Object o, BinaryWriter w) {
                // Any reader for this output has to read the four floats back in this same order.
                RectangleF r = TypeUtil.cast(o, RectangleF.class);
                w.writeFloat(r.getLeft());
                w.writeFloat(r.getTop());
                w.writeFloat(r.getWidth());
                w.writeFloat(r.getHeight());
            }
        }
