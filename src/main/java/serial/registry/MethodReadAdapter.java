/*
 * Adapts a reflective method handle into a read adapter. Reading calls the first handle with a
 * null receiver and the reader, and returns its result.
 */
package serial.registry;

import app.reflect.MethodInvoker;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

final class MethodReadAdapter extends SerializerRegistry.ReadAdapter
{
    private MethodInvoker[] handles;

    MethodReadAdapter(MethodInvoker[] handles)
    {
        super();
        this.handles = handles;
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        return this.handles[0].invokeVarargs(null, new Object[]
            {
               reader
            });
    }
}
