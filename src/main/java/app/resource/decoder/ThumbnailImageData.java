package app.resource.decoder;

import app.image.toolkit.core.graphics.BitmapImage;

final class ThumbnailImageData extends BitmapImage {
	ThumbnailImageData(ThumbnailParser parent) {
		super();
		
		setDirty(true);
	}
}
