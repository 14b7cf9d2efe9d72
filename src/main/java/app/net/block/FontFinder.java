/*
 * Font factory over caller-supplied sources; addSource extends it later and makes affected cached
 * families rebuild on their next lookup.
 */
package app.net.block;

public class FontFinder extends FactoryBase {
   private final FontRegistry registry;

   public FontFinder(FontSource[] sources) {
      this.registry = new FontRegistry(sources);
   }

   public void addSource(FontSource source) {
      this.registry.addSource(source);
   }

   @Override
   public FontFace create(String fontName, int fontStyle) {
      return this.registry.resolveFace(fontName, fontStyle);
   }

   @Override
   public FontFamily lookup(String fontName) {
      return this.registry.getFamily(fontName);
   }
}
