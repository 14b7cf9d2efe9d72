/*
 * Reads the Domain and Range number arrays from the object's dictionary on first request and
 * caches them, deriving input and output counts as half their lengths, since each dimension takes
 * a min and max pair.
 */
package pdf.function2;

import app.codec.number.ArrayNode;
import app.codec.number.CosIndirectObject;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.collect.Types;

/**
 * Base class for functions that share the Domain/Range concepts.
 */
abstract class FunctionBase extends CosIndirectObject implements PdfFunction
{
    private double[] range;
    private double[] domain;

    protected FunctionBase(PdfStringModel model)
    {
        super(model, model.getObjectNumber(), model.getGeneration(), model.getTarget());
    }

    protected final PdfDictionary getDictionary()
    {
        return Types.cast(getValue(), PdfDictionary.class);
    }

    @Override
    public double[] getDomain()
    {
        // Parsed only once; when Domain is missing the method returns null and repeats the lookup
        // on every call.
        if(domain == null && getDictionary().hasEntry("Domain"))
        {
            ArrayNode array = getDictionary().getValueOf("Domain").toArray();
            domain = new double[array.getCount()];
            int i = 0;
            for(PdfObject object : (Iterable<PdfObject>) array)
                domain[i++] = object.asNumber().doubleValue();
        }
        return domain;
    }

    @Override
    public int getOutputCount()
    {
        // Example: Range [0 1 0 1 0 1] has six entries, giving three outputs; -1 signals that
        // Range is absent, which SampledFunction checks for.
        if(getRange() != null)
            return getRange().length / 2;
        return -1;
    }

    @Override
    public int getInputCount()
    {
        return getDomain().length / 2;
    }

    public double[] getRange()
    {
        if(range == null && getDictionary().hasEntry("Range"))
        {
            ArrayNode array = getDictionary().getValueOf("Range").toArray();
            range = new double[array.getCount()];
            int i = 0;
            for(PdfObject object : (Iterable<PdfObject>) array)
                range[i++] = object.asNumber().doubleValue();
        }
        return range;
    }

}
