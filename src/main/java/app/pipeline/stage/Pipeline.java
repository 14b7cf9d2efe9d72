/*
 * Contract for a stage that draws a PointMarker onto a raster image using render settings and
 * given byte sinks, and that builds an image renderer from an SVG root element.
 */
package app.pipeline.stage;

import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import app.chart.layout.PointMarker;
import svg.element2.SvgEntry;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;

public interface Pipeline {

	void execute(PointMarker font, AbstractRasterImage imagingLibrary,

			RenderSettings settings, ByteSink[] outputByteStreams);

	ImageRenderer build(SvgEntry rootElement, PointMarker[] mixedSvgToImageSize);

}
