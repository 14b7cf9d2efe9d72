/*
 * Adapts a reflective method handle into a write adapter. Writing calls the first handle with a
 * null receiver and passes the data and the writer as its arguments.
 */
package serial.registry;

import app.reflect.MethodInvoker;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

final class MethodWriteAdapter extends SerializerRegistry.WriteAdapter
{
    private MethodInvoker[] handles;

    MethodWriteAdapter(MethodInvoker[] handles)
    {
        super();
        this.handles = handles;
    }

    @Override
    public final void write(Object data, BinaryWriter writer)
    {
        this.handles[0].invokeVarargs(null, new Object[]
            {
               data, writer
            });
    }
}
