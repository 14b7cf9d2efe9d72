/*
 * Image state for thumbnail decoding that starts out marked dirty.
 */
package app.resource.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

final class ThumbnailImageData extends ImageState {
	ThumbnailImageData(ThumbnailParser parent) {
		super();
		
		setDirty(true);
	}
}
