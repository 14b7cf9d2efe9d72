/*
 * Wraps a LayerInfoBlock as a FilterDescriptor and exposes its text, font, colour and point
 * values. Both name getters rebuild the text on each call by taking one char from each of the
 * first getChannelCount channels, so nothing is cached. createProcessor builds a FontDescriptor from
 * the first record's name and the first stream's size, or returns null if either list is empty.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TabbedStringFormat;
import app.encoding.TextBuilder;
import app.metrics.PsdLayer;
import app.psd.document.PsdChannelWriter;
import psd.layer.effects.LayerInfoBlock;

public class ShapeNode extends FilterDescriptor {

    private LayerInfoBlock path;

    public ShapeNode(PsdLayer layer , PsdChannelWriter container , LayerInfoBlock path){
        super(layer, container);
        this.path =path;
    }

    private String buildPathData()
    {
        TextBuilder writer = new TextBuilder();
        // The loop bound comes from getChannelCount, so getChannels must hold at least that many
        // entries or indexing throws.
        short count = this.path.getChannelCount();

        for (int i = 0; i < count; i++)
        {
            char decodeCharactor = this.path.getChannels()[i].getValue();
            writer.appendChar(decodeCharactor);
        }

        return writer.toString();
    }

    @Override
    public String getName()
    {
        return this.buildPathData();
    }

    @Override
    public FontDescriptor createProcessor()
    {
        return (this.path.getRecords().length > 0 && this.path.getStreams().length > 0) ? new FontDescriptor(this.path.getRecords()[0].getName(), this.path.getStreams()[0].getTop()) : null;
    }

    @Override
    public String getRawName()
    {
        return this.buildPathData();
    }

    @Override
    public TabbedStringFormat getTabbedFormat()
    {
        return null;
    }

    @Override
    public Color2 getOutput()
    {
        return Color2.fromArgb(this.path.getAlpha(), this.path.getRed(), this.path.getGreen(), this.path.getBlue());
    }

    public double[] getPointArray(){
        // Only this method checks for a null block; the other getters dereference path directly.
        if(path !=null){
            return path.getBounds();
        }
        return null;
    }

}
