/*
 * Image state for decoded metafile images, marked dirty on creation.
 */
package app.render.metafile;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

final class MetafileImage extends ImageState {
	MetafileImage(MetafilePlayer canvas) {
		this.setDirty(true);
	}
}
