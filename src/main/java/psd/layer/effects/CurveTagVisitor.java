/*
 * Lets a caller test whether a stream fits, then build a block from it.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public interface CurveTagVisitor
    {
        boolean accepts(SubStream input);

        KeyedBlock create(SubStream input);
    }
