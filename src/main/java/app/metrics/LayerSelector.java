/*
 * Contract for parsers that test a stream's signature, then parse a ResourceBlock from it.
 */
package app.metrics;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public interface LayerSelector
{
	boolean accepts(SubStream subStream, int signature);
	ResourceBlock parse(SubStream subStream, int blockVal);
}
