/*
 * Chooses between two image kinds by the subformat of the options cast to CloneableBase: subformat
 * 0 gives ArchiveEntry.create(true), and any other subformat gives PayloadNode.create(true).
 */
package org.lanvitec.toolkit.engine.internal.common.creators;

import app.codec.payload.ArchiveEntry;
import app.codec.payload.CloneableBase;
import app.codec.payload.PayloadNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageFactory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays.TypeUtil;

public class ColorModeImageCreator implements ImageFactory {

    @Override
    public Image2 createImage(SubStream imageData, ImageOptions imageOptions, int sourceWidth, int sourceHeight) {
        CloneableBase gifImageOptions = TypeUtil.tryCast(imageOptions, CloneableBase.class);
        // Only the subformat decides the result, so 1 and -1 both give a PayloadNode; the width,
        // height and imageData are not used.
        return gifImageOptions.getSubformat() == 0 ? ArchiveEntry.create(true) : PayloadNode.create(true);
    }
}
