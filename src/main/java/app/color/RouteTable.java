/*
 * A NestedHolder carrying inbound and outbound points, each copied when set and again when read,
 * so callers never share the stored instances.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class RouteTable extends NestedHolder {
   private Point2 inbound = new Point2();
   private Point2 outbound = new Point2();

   public final void setOutbound(Point2 outbound) {
      this.outbound = outbound.copy();
   }

   public final Point2 getInbound() {
      return this.inbound.copy();
   }

   public final void setInbound(Point2 inbound) {
      this.inbound = inbound.copy();
   }

   public final Point2 getOutbound() {
      return this.outbound.copy();
   }
}
