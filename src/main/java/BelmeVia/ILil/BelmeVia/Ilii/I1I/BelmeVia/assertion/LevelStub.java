/*
 * Package-private Log2.Marker subclass adding nothing; Assert keeps one instance.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion;

import app.log.Log2;

final class LevelStub extends Log2.Marker {
}
