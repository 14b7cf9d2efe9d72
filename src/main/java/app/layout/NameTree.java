/*
 * Exposes a document's embedded files by reading the "EmbeddedFiles" name tree from its catalog
 * and handing out each value wrapped as an EmbeddedFile. The tree node is built lazily on first
 * use and cached, so iterator() and size() share one instance. The iterator checks UsageLimits
 * before every step and can stop early. resolveAll walks the catalog's names dictionary and its
 * Kids depth-first, giving every direct value at an odd position of a Names array its own indirect
 * object.
 */
package app.layout;

import java.util.Iterator;
import java.util.logging.Logger;

public class NameTree implements Iterable<EmbeddedFile>
{
  private static final Logger logger = Logger.getLogger( NameTree.class.getName() );

  static
  {
    // With parent handlers off, records from this logger are not forwarded to parent loggers.
    logger.setUseParentHandlers( false );
  }

  private pdf.engine.document.internal.names.NameTreeNode fileTree;
  private Object lock = new Object();
  pdf.engine.document.model.DocumentContext document;

  /**
   * Leaves document null, so it must be set before iterator, size or resolveAll run.
   */
  NameTree()
  {

  }

  NameTree( PdfDocument modelDocument )
  {
    this.document = modelDocument.getContext();
  }

  /**
   * Recurses into every Kids entry before handling this node's own Names, so leaves are processed
   * before their parents.
   */
  private void resolveNames( pdf.engine.document.model.objects.PdfPrimitive parentNode )
  {
    pdf.engine.document.model.objects.PdfPrimitive kidsEntry;
    pdf.engine.document.model.objects.ArrayAccess names;
    int i;
    pdf.engine.document.model.objects.PdfPrimitive value;

    if( parentNode.asDictionary() != null )
    {
      if( parentNode.asDictionary().containsKey( "Kids" ) )
      {
        kidsEntry = parentNode.asDictionary().get( "Kids" );
        Iterator kids = kidsEntry.toArray().iterator();

        while( kids.hasNext() )
        {
          resolveNames( (pdf.engine.document.model.objects.PdfPrimitive) kids.next() );
        }
      }

      if( parentNode.asDictionary().containsKey( "Names" ) )
      {
        // For a Names array [k0, v0, k1, v1] the count is 4 and the loop visits i = 1 and 3. A
        // count of 0 skips the loop.
        names = parentNode.asDictionary().get( "Names" ).toArray();

        // values sit at the odd positions of the key/value array
        for( i = 1; i < names.getCount(); i += 2 )
        {
          value = names.get( i );
          // Values that already have an indirect reference are left alone, so calling this twice
          // does not register them again. Each new object takes the next number from the parent
          // node's registrar, with generation 0.
          if( value.getIndirectRef() == null )
          {
            names.replace( i,  // write to the array
              new pdf.engine.document.model.objects.IndirectObject( // a reference
                // the reference's document
                pdf.engine.document.internal.lang.ops.TypeCasts.as( parentNode, pdf.engine.document.model.objects.Trailerable.class ) ,
                pdf.engine.document.internal.lang.ops.TypeCasts.as( parentNode, pdf.engine.document.model.objects.Trailerable.class ).getRegistrar().nextObjectNumber(),
                0, // generation
                value // the value being referenced
              ) );
          }
        }
      }
    }
  }

  private pdf.engine.document.internal.names.NameTreeNode getFileTree()
  {
    // Built only once, so later changes to the catalog's "EmbeddedFiles" entry are not seen by a
    // tree that is already cached.
    if( this.fileTree == null )
    {
      this.fileTree = new pdf.engine.document.internal.names.NameTreeNode(
        this.document.getDocument().getCatalog().asDictionary().get( "EmbeddedFiles" ) );
    }

    return this.fileTree;
  }

  @Override
  public BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator iterator()
  {
    pdf.engine.document.model.objects.PdfPrimitive namesEntry;
    pdf.engine.document.internal.lang.system.collections.generic.GenericList<pdf.engine.document.model.objects.PdfPrimitive> iter;

    namesEntry = this.document.getDocument().getCatalog().getNamesEntry();
    // Without a names entry, an empty list is used, the tree is never built, and the iterator
    // yields nothing.
    if( namesEntry == null )
    {
      iter = new pdf.engine.document.internal.lang.system.collections.generic.GenericList<pdf.engine.document.model.objects.PdfPrimitive>();
    }
    else
    {
      pdf.engine.document.internal.lang.ops.TypeCasts.as( namesEntry.getValue(), app.codec.number.PdfDictionary.class );
      iter = getFileTree().values();
    }

    return new EmbeddedFileIterator( this, iter );
  }

  public int size()
  {
    // Unlike iterator(), this always builds the tree and does not check for a names entry first.
    return getFileTree().count();
  }

  final void resolveAll()
  {
    // The catalog must have a names entry, otherwise getNamesEntry() returns null and the call
    // fails.
    resolveNames( (app.codec.number.PdfDictionary) pdf.engine.document.internal.lang.ops.TypeCasts.as(
      this.document.getDocument().getCatalog().getNamesEntry().getValue(), app.codec.number.PdfDictionary.class ) );
  }

  static final class EmbeddedFileIterator
    extends pdf.engine.document.internal.lang.system.collections.generic.GenericList.Enumerator
  {
    private NameTree owner;
    private pdf.engine.document.internal.lang.system.collections.generic.GenericList.Enumerator<pdf.engine.document.model.objects.PdfPrimitive> delegate;
    /**
     * Counts the items already allowed by hasNext. UsageLimits is checked against it.
     */
    private int index = 0;

    public EmbeddedFileIterator( NameTree owner, pdf.engine.document.internal.lang.system.collections.generic.GenericList<pdf.engine.document.model.objects.PdfPrimitive> collection )
    {
      this.owner = owner;
      this.delegate = collection.enumerator();
    }

    @Override
    public final boolean hasNext()
    {
      // stop as soon as the usage limit for the next item is exceeded
      if( UsageLimits.isExceeded( owner.document.getDocument(), index + 1 ) )
      {
        return false;
      }
      else
      {
        index += 1;
        return delegate.hasNext();
      }
    }

    @Override
    public final Object next()
    {
      // Checks the limit again with the index raised by the last hasNext call, then wraps the
      // delegate's next raw value in an EmbeddedFile.
      UsageLimits.check( owner.document.getDocument(), index );
      return new EmbeddedFile( pdf.engine.document.internal.lang.ops.TypeCasts.as( this.delegate.next(), pdf.engine.document.model.objects.PdfPrimitive.class ) );
    }

    @Override
    public final void remove()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public final void reset()
    {
      // Clears the counter together with the delegate so the usage limits apply again from the
      // first item.
      index = 0;
      this.delegate.reset();
    }
  }
}
