/*
 * Collects drawing and color operators for a page in one ordered list and writes them into the
 * page's resources on finish. The constructor reads resources and provider from the page. When the
 * page has no resources, it first installs contents with an empty payload. Setters and path calls
 * only append to the list. Every view getter returns this object, so all views share one queue.
 * finish wraps the queue, serializes it, stores the bytes and then empties it.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

import pdf.graphics.PdfUtils;
import colorspace.ColorSpaceModel;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.FilterChain;
import lib.pdf.core.engine.filters.Filter2;
import pdf.function.FunctionBase;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.InvalidStateException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.stream.lexer.ByteWriter;
import app.codec.number.ArrayHolder;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.NumberReader;
import app.codec.number.PdfObject;
import app.collect.Types;
import app.codec.number.PdfStringModel;
import pdf.stream.PdfStream;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Page;
import app.pdf.operators.content.Command;
import color.model.ColorValues;
import color.model.ColorAlt;
import color.model.ColorList;
import color.model.DefaultColor;
import color.model.GrayColor;
import color.model.GrayValues;
import color.model.NamedColorA;
import color.model.NamedColorB;
import app.shape.geometry.Rectangle2;
import app.pdf.operators.paint.CloseFillStroke;
import app.lib.core.pdf.content.stream.operators.state.RestoreState;
import app.lib.core.pdf.content.stream.operators.state.SaveState;

import java.util.Iterator;

public final class PdfImageResource
    implements DictLookup, PdfIndexedColorSpace, FontSet, ShapeBuilder, ResourceBuilder
{

    private boolean colored;
    /**
     * Pending operators in call order; finish writes them front to back and then clears the list.
     */
    private ObjectList operations;
    /**
     * Target of finish: for an array, the stream of its last entry receives the bytes;
     * for a stream, its content stream does.
     */
    private PdfObject resources;
    private ResourceProvider provider;
    private boolean dirty;
    private int resourceIndex;
    private static CosDocument LOCK = new NumberReader();

    public PdfImageResource(Page page)
    {
        colored = true;
        operations = new ObjectList();
        resourceIndex = -1;
        // When the page has no contents, contents are built from an empty byte array with filter
        // chain 2 and set on the page before the contents and provider reads below.
        if(page.getPageAttributes().getKey() == null)
        {
            ArrayHolder contentHolder = PdfObjectFactory.createContentHolder(page, PdfObjectFactory.createFilterParams(FilterChain.create(2), PdfObjectFactory.pageReference(page), new byte[0]));
            PdfStringModel contents = PdfObjectFactory.createStringModel(page, page.getXref().getObjectNumberBase(), 0, contentHolder);
            Types.cast(page, PdfObject.class).asDictionary().putEntry("Contents", contents);
        }
        setResources(page.getPageAttributes().getKey());
        setProvider(page.getPageAttributes().getResources());
    }

    /**
     * Runs first in every color setter, so a state error comes before the argument range check and
     * before anything is queued.
     */
    private void checkColored()
    {
        if(!colored)
            throw new InvalidStateException("Can't set color or color space since builder is uncolored");
        else
            return;
    }

    @Override
    public final PdfIndexedColorSpace finish()
    {
        // Wrap the pending operations in a save/restore pair unless they already are.
        if(operations.size() > 0 && (!(operations.getItem(0) instanceof SaveState) || !(operations.getItem(operations.size() - 1) instanceof RestoreState)))
        {
            // Only the two ends are checked: [Rectangle2, CloseFillStroke] becomes [Save,
            // Rectangle2, CloseFillStroke, Restore], while [Save, Rectangle2] gets a second Save
            // in front and a Restore at the end; an empty list stays unwrapped.
            operations.insertItem(0, new SaveState());
            operations.addItem(new RestoreState());
        }
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer();
        ByteWriter streamWriter = PdfObjectFactory.createWriter(byteArrayBuffer);
        try
        {
            streamWriter.seek(0L, 2);
            Command operation;
            // The update clause writes each operator after the body fetches it, so operators are
            // written in list order.
            for(Iterator iterator = operations.iterator(); iterator.hasNext(); operation.writeTo(streamWriter))
                operation = (Command)iterator.next();

        }
        finally{
            // Disposing in finally releases the writer even when an operator's writeTo throws; in
            // that case the queue is left uncleared.
            streamWriter.dispose();
        }
        Filter2 filters = FilterChain.create(2);
        byteArrayBuffer.seek(0L, 0);
        // The written bytes pass through the decode of filter 2 before being stored; the same id 2
        // builds the chain handed to applyFilter.
        byte contentBytes[] = PdfUtils.createFilter(2).transform(byteArrayBuffer.toByteArray());
        // If resources is neither an array nor a stream, the bytes are dropped, yet the
        // queue below is still cleared.
        if(getResources().isArray())
        {
            ArrayNode array = getResources().toArray();
            // The entry at index count - 1 supplies the holder whose content takes the new bytes
            // at its own stream offset.
            ArrayHolder holder = array.get(array.getCount() - 1).asStream();
            holder.getContent().initialize(filters, holder.getContent().getParameters(), new ByteArrayBuffer(contentBytes));
        } else
        if(getResources().isStream())
        {
            PdfStream stream = getResources().asStream().getContent();
            stream.initialize(filters, stream.getParameters(), new ByteArrayBuffer(contentBytes));
            stream.dispose();
        }
        // Because of this clear, a second finish with no new calls still runs the apply step, with
        // bytes from an empty buffer.
        operations.clear();
        dirty = false;
        return this;
    }

    @Override
    public final PdfObject getResources()
    {
        return resources;
    }

    @Override
    public final DictLookup setFunctionColor(FunctionBase function)
    {
        checkColored();
        // Input counts 2, 4, 16, 32, 64 and 256 queue ColorA, 128 through 2048 queue DefaultColor
        // and 1 queues GrayColor; any other count, such as 3 or 8, throws and queues nothing.
        switch(function.getInputCount())
        {
        default:
            throw new ArgumentOutOfRangeException();

        case 2:
        case 4:
        case 16:
        case 32:
        case 64:
        case 256:
            operations.addItem(new ColorValues(function.toCOSObject()));
            break;

        case 128:
        case 512:
        case 1024:
        case 2048:
            operations.addItem(new DefaultColor(function.toCOSObject()));
            break;

        case 1:
            operations.addItem(new GrayColor(function.toCOSObject()));
            break;
        }
        return this;
    }

    @Override
    public final ResourceBuilder asBuilder()
    {
        return this;
    }

    @Override
    public final ShapeBuilder rectangle(double x, double y, double width, double height)
    {
        // Not gated by checkColored; the four values are queued as given, with no range check.
        operations.addItem(new Rectangle2(x, y, width, height));
        return this;
    }

    @Override
    public final ResourceProvider getProvider()
    {
        return provider;
    }

    @Override
    public final ShapeBuilder close()
    {
        operations.addItem(new CloseFillStroke());
        return this;
    }

    public final void setResources(PdfObject resources)
    {
        this.resources = resources;
    }

    public final void setProvider(ResourceProvider provider)
    {
        this.provider = provider;
    }

    @Override
    public final int getCount()
    {
        // Counts pending operators only, so it drops to 0 after finish.
        return getOperations().size();
    }

    @Override
    public final DictLookup setColorSpaceColor(ColorSpaceModel colorSpace)
    {
        checkColored();
        // Type ids 1, 2, 4 and 16 through 2048 all queue NamedColorB; 8 is not listed, so it
        // throws like any other unlisted id.
        switch(colorSpace.getTypeId())
        {
        default:
            throw new ArgumentOutOfRangeException();

        case 1:
        case 2:
        case 4:
        case 16:
        case 32:
        case 64:
        case 128:
        case 256:
        case 512:
        case 1024:
        case 2048:
            operations.addItem(new NamedColorB(colorSpace.getColorSpace()));
            break;
        }
        return this;
    }

    @Override
    public final DictLookup getColor()
    {
        return this;
    }

    @Override
    public final ShapeBuilder getPath()
    {
        return this;
    }

    @Override
    public final PdfIndexedColorSpace asIndexed()
    {
        return this;
    }

    public final ObjectList getOperations()
    {
        // Hands out the live list, so changes made through it alter what finish writes.
        return operations;
    }

    @Override
    public final DictLookup setFunctionAlt(FunctionBase function)
    {
        checkColored();
        // Same input-count grouping as setFunctionColor, but queues ColorAlt, ColorList or
        // GrayValues instead.
        switch(function.getInputCount())
        {
        default:
            throw new ArgumentOutOfRangeException();

        case 2:
        case 4:
        case 16:
        case 32:
        case 64:
        case 256:
            operations.addItem(new ColorAlt(function.toCOSObject()));
            break;

        case 128:
        case 512:
        case 1024:
        case 2048:
            operations.addItem(new ColorList(function.toCOSObject()));
            break;

        case 1:
            operations.addItem(new GrayValues(function.toCOSObject()));
            break;
        }
        return this;
    }

    @Override
    public final DictLookup setNamedColor(ColorSpaceModel colorSpace)
    {
        checkColored();
        // Same id set as setColorSpaceColor, including the missing 8, but queues NamedColorA.
        switch(colorSpace.getTypeId())
        {
        default:
            throw new ArgumentOutOfRangeException();

        case 1:
        case 2:
        case 4:
        case 16:
        case 32:
        case 64:
        case 128:
        case 256:
        case 512:
        case 1024:
        case 2048:
            operations.addItem(new NamedColorA(colorSpace.getColorSpace()));
            break;
        }
        return this;
    }
}
