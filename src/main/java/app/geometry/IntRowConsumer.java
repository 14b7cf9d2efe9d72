package app.geometry;

/**
 * Disposable sink that receives int pixel rows with their rect and two points, and ends with
 * finish.
 */
public interface IntRowConsumer extends app.arrays.Disposable
{
    void processRow(int[] data, BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2 rect, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 current, BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2 previous);

    void finish();
}
