package imaging.resource.blocks;

public final class TransformRecord extends PairedRecord {
   @Override
   public final int getType() {
      return 505;
   }
}
