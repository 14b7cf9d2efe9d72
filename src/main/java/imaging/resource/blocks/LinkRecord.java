package imaging.resource.blocks;

/**
 * PairedRecord that adds nothing but the record type 322.
 */
public final class LinkRecord extends PairedRecord {
   @Override
   public final int getType() {
      return 322;
   }
}
