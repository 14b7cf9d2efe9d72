/*
 * Models a layer that groups other layers. create builds it from a header, a block and the layer
 * info, and wires an ImageDecoder back to the group itself. addChild appends layers, which
 * getChildren later returns as an array; cloning goes through the copy constructor.
 */
package app.metrics;

import app.collections2.ResizableList;
import app.geometry.matrix.ImageDecoder;
import app.psd.document.PsdChannelWriter;
import app.psd.document.PsdHeader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.layer.effects.BlendModeKey;

public class LayerGroup extends PsdLayer
{
	private ResizableList<PsdLayer> children;
	private BlendModeKey parentGroup;
	private PsdChannelWriter layerInfo;

	private LayerGroup(PsdHeader header, TextLayout2 block)
	{
		children = new ResizableList<PsdLayer>();
		parentGroup = null;
		setHeader(header);
		setCore(block);
		setCallbackChecked(new ImageDecoder(this, block, header));
	}

	private LayerGroup(LayerGroup group)
	{
		super(group);
		layerInfo = group.layerInfo;
		// The clone gets its own list holding the original's children, so a child added to either
		// group does not appear in the other.
		children = new ResizableList<PsdLayer>();
		for (PsdLayer child : group.children.toArray(new PsdLayer[0]))
		{
			children.add5(child);
		}
		parentGroup = group.parentGroup;
	}

	public static LayerGroup create(PsdHeader header, TextLayout2 block, PsdChannelWriter layerInfo)
	{
		LayerGroup group;
		group = new LayerGroup(header, block);
		group.layerInfo = layerInfo;
		return group;
	}

	public final void addChild(PsdLayer layer)
	{
		children.add5(layer);
	}

	@Override
	protected final Object cloneLayer()
	{
		return new LayerGroup(this);
	}

	public final PsdLayer[] getChildren()
	{
		return children.toArray(new PsdLayer[0]);
	}
}
