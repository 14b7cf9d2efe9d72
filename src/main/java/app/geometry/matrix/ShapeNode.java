/*
 * Wraps a LayerInfoBlock as a FilterDescriptor and exposes its text, font, colour and point
 * values. Both name getters rebuild the text on each call by taking one char from each of the
 * first getChannelCount points, so nothing is cached. createProcessor builds a FontDescriptor from
 * the first name and first size entries, or returns null if either list is empty.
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
        // The loop bound comes from getChannelCount, so getPoints must hold at least that many
        // entries or indexing throws.
        short count = this.path.getChannelCount();

        for (int i = 0; i < count; i++)
        {
            char decodeCharactor = this.path.getPoints()[i].getChar();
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
        return (this.path.getNames().length > 0 && this.path.getSizes().length > 0) ? new FontDescriptor(this.path.getNames()[0].getName(), this.path.getSizes()[0].getSize()) : null;
    }

    @Override
    public String getRawName()
    {
        return this.buildPathData();
    }

    @Override
    public TabbedStringFormat getTabFormat()
    {
        return null;
    }

    @Override
    public Color2 getOutput()
    {
        return Color2.fromArgb(this.path.getRed(), this.path.getMaskCount(), this.path.getGreen(), this.path.getBlue());
    }

    public double[] getPointArray(){
        // Only this method checks for a null block; the other getters dereference path directly.
        if(path !=null){
            return path.getValues();
        }
        return null;
    }

}
