/*
 * Abstract base whose finalizer only delegates to Object's, adding no cleanup.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.iu4e28ILiiLl.base;

public abstract class FinalizableBase {
    protected FinalizableBase() {
    }

    @Override
    protected void finalize()
            throws Throwable {
        super.finalize();
    }
}
