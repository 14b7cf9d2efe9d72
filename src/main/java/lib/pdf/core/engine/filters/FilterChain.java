/*
 * Builds and runs stream decoders. fromPdfObject turns a Filter entry into a Filter2: either one
 * decoder chosen by name, or a FilterChain holding one decoder per array element. Names go through
 * FilterNames.indexOf and then create, which maps the code to a concrete decoder class, and lookup
 * failures are rethrown wrapped in PdfName. apply runs a chain's decoders in array order, each
 * decoding the previous one's output.
 */
package lib.pdf.core.engine.filters;

import app.arrays.NullRefException;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import lib.pdf.core.engine.jbig2.MethodOverride;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName;
import app.codec.number.PdfObject;

public class FilterChain
        implements Filter2
{
    /**
     * Decoders in the order apply runs them; the constructor stores the given array itself.
     */
    private Filter2[] filters;

    public FilterChain(Filter2... filters)
    {
        this.filters = filters;
    }

    public static Filter2 fromPdfObject(PdfObject filter)
    {
        try
        {
            // A missing Filter entry gives code 0, which create turns into CopyOp(0).
            if (filter == null)
                return create(0);

            // Array elements are handled by recursion, so a nested array becomes a nested
            // FilterChain.
            if (filter.toArray() != null)
            {
                app.codec.number.ArrayNode array = filter.toArray();
                Filter2[] filters = new Filter2[array.getCount()];
                for (int i = 0; i < array.getCount(); i++)
                    filters[i] = fromPdfObject(array.get(i));

                return new FilterChain(filters);
            }
            else
            {
                return fromName(filter.getValue().toString());
            }
        }
        catch (NullRefException inner)
        {
            throw new PdfName(new SystemException(inner));
        }
    }

    static Filter2 fromName(String filter)
    {
        try
        {
            return create(FilterNames.indexOf(filter));
        }
        catch (SystemException inner)
        {
            throw new PdfName(inner);
        }
    }

    /**
     * Codes follow FilterNames, and 0 to 9 each get their own decoder class.
     */
    public static Filter2 create(int type)
    {
        switch (type)
        {
            case 0:
                return new app.compress.lzma.CopyOp(0);
            case 1:
                return new BelmeVia.ILil.BelmeVia.Ilii.lzw.LzwFilter();
            case 2:
                return new deflate.FlateFilter();
            case 3:
                return new app.codec.hex.HexDecoder();
            case 4:
                return new lib.pdf.core.engine.ascii85.CharStringTree();
            case 5:
                return new app.pdf.core.platform.fax.CharStringTree();
            case 6:
                return new app.format.rle.RunLengthDecoder();
            case 7:
                return new MethodOverride();
            case 8:
                return new pdf.filter.PassThroughFilter();
            case 9:

                return new image.png.filter.ByteFilter();
        }

        // Codes 10 (Crypt) and 11 (Composite), like any other unlisted value, fall through to a
        // CopyOp carrying the code.
        return new app.compress.lzma.CopyOp(type);
    }

    // Falls back to default parameters when no usable DecodeParms entry is found.
    public static PdfDictionary getDecodeParams(PdfDictionary dic, int index)
    {
        PdfDictionary decoderParams;
        if (dic.hasEntry("DecodeParms"))
        {
            PdfObject object = dic.getValueOf("DecodeParms");
            if(object.isReference())
            {
                object = object.asStringModel().getTarget();
            }
            if (object.isDictionary())
                decoderParams = dic.getValueOf("DecodeParms").asDictionary();
            else if(object.isArray())
            {
                app.codec.number.ArrayNode array = object.toArray();
                if (array.getCount() > 0)
                {
                    object = array.get(index);
                    if (!object.isDictionary())
                        decoderParams = null;
                    else
                        decoderParams = object.asDictionary();
                }
                else
                {
                    decoderParams = null;
                }
            }else
            {
                decoderParams = null;
            }

        }
        else
        {
            decoderParams = null;
        }

        if (decoderParams == null)
            decoderParams = pdf.factory.PdfObjectFactory.createDefaultParams(dic);

        return decoderParams;
    }

    @Override
    public final int getInnerException()
    {
        // 11 is the code FilterNames assigns to "Composite".
        return 11;
    }

    // Each filter reads the output of the previous one and writes back into the same stream.
    @Override
    public final void apply(AsyncStream read, AsyncStream write, int compressionLevel, Object... params)
    {
        // Both streams are rewound and read is copied into write, so the first pass of the loop
        // finds the source data in write.
        read.seek(0L, 0);
        write.seek(0L, 0);
        app.bitstream.ByteCharHelper.copy(read, write);
        ByteArrayBuffer temp = new ByteArrayBuffer();
        // Each pass moves write's contents into temp, empties write, then lets filter i decode
        // temp back into write, passing i as compressionLevel. With filters {A, B}, write ends
        // holding B(A(data)); with no filters it ends as a plain copy of read.
        for (int i = 0; i < filters.length; i++)
        {
            temp.setLength(0L);
            write.seek(0L, 0);
            app.bitstream.ByteCharHelper.copy(write, temp);
            temp.seek(0L, 0);
            write.setLength(0L);
            write.seek(0L, 0);
            filters[i].apply(temp, write, i, params);
        }

        // Both streams end at offset 0, so callers read the result from the start.
        read.seek(0L, 0);
        write.seek(0L, 0);
    }

    public final Filter2[] getFilters()
    {
        return filters;
    }
}
