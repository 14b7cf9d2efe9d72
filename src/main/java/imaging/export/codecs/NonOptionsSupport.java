/*
 * Offers CmxExporter for SceneNode images whose options are not MacroblockInfo and whose listener
 * is a ResolutionParams.
 */
package imaging.export.codecs;

import app.arrays.TypeUtil;
import app.scene.SceneNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageWriter2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ResolutionParams;

// Selects CmxExporter for scene nodes whose options are not MacroblockInfo and whose listener is ResolutionParams
public class NonOptionsSupport implements ImageDecoder
{
	@Override
	public final ImageWriter2 createWriter() {
		return new CmxExporter();
	}

	@Override
	public final boolean isSupported(Image2 image, ImageOptions options) {
		// The options type is tested first, so a MacroblockInfo option is rejected even when its
		// listener and the image would otherwise qualify.
		return !TypeUtil.isInstance(options, MacroblockInfo.class)
				&& TypeUtil.isInstance(options.getListener(), ResolutionParams.class)
				&& TypeUtil.isInstance(image, SceneNode.class);
	}
}
