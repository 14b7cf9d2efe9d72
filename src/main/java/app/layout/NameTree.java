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

import BelmeVia.ILil.BelmeVia.Ilii.tree.NamesNode;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.PdfObject;
import app.collections.generic.GrowableList;
import app.document.model.PdfDocument;
import pdf.factory.PdfObjectFactory;
import java.util.logging.Logger;

public class NameTree implements Iterable<EmbeddedFile>
{
  private static final Logger logger = Logger.getLogger( NameTree.class.getName() );

  static
  {
    // With parent handlers off, records from this logger are not forwarded to parent loggers.
    logger.setUseParentHandlers( false );
  }

  private NamesNode fileTree;
  private Object lock = new Object();
  PdfDocument resource;

  /**
   * Leaves resource null, so it must be set before iterator, size or resolveAll run.
   */
  NameTree()
  {

  }

  NameTree( SignatureContext modelDocument )
  {
    this.resource = modelDocument.getCryptoContext();
  }

  /**
   * Recurses into every Kids entry before handling this node's own Names, so leaves are processed
   * before their parents.
   */
  private void resolveNames( PdfObject parentNode )
  {
    PdfObject kidsEntry;
    ArrayNode names;
    int i;
    PdfObject value;

    if( parentNode.asDictionary() != null )
    {
      if( parentNode.asDictionary().hasEntry( "Kids" ) )
      {
        kidsEntry = parentNode.asDictionary().getValueOf( "Kids" );
        Iterator kids = kidsEntry.toArray().resettableIterator();

        while( kids.hasNext() )
        {
          resolveNames( (PdfObject) kids.next() );
        }
      }

      if( parentNode.asDictionary().hasEntry( "Names" ) )
      {
        // For a Names array [k0, v0, k1, v1] the count is 4 and the loop visits i = 1 and 3. A
        // count of 0 skips the loop.
        names = parentNode.asDictionary().getValueOf( "Names" ).toArray();

        // values sit at the odd positions of the key/value array
        for( i = 1; i < names.getCount(); i += 2 )
        {
          value = names.get( i );
          // Values that already have an indirect reference are left alone, so calling this twice
          // does not register them again. Each new object takes the next number from the parent
          // node's registrar, with generation 0.
          if( value.asStringModel() == null )
          {
            names.removeAt( i );
            names.setAt( // write to the array
              PdfObjectFactory.createIndirect( // a reference
                // the reference's document
                app.arrays.TypeUtil.castAs( parentNode, CosDocument.class ) ,
                app.arrays.TypeUtil.castAs( parentNode, CosDocument.class ).getXref().getObjectNumberBase(),
                0, // generation
                value // the value being referenced
              ), i );
          }
        }
      }
    }
  }

  private NamesNode getFileTree()
  {
    // Built only once, so later changes to the catalog's "EmbeddedFiles" entry are not seen by a
    // tree that is already cached.
    if( this.fileTree == null )
    {
      app.codec.number.PdfDictionary namesEntry = this.resource.getDocument().getNames( false );
      this.fileTree = new NamesNode( namesEntry == null ? null : namesEntry.getValueOf( "EmbeddedFiles" ) );
    }

    return this.fileTree;
  }

  @Override
  public BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator iterator()
  {
    app.codec.number.PdfDictionary namesEntry;
    GrowableList<PdfObject> iter;

    namesEntry = this.resource.getDocument().getNames( false );
    // Without a names entry, an empty list is used, the tree is never built, and the iterator
    // yields nothing.
    if( namesEntry == null )
    {
      iter = new GrowableList<PdfObject>();
    }
    else
    {
      iter = getFileTree().entries();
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
    resolveNames( this.resource.getDocument().getNames( false ) );
  }

  static final class EmbeddedFileIterator
    extends GrowableList.ListEnumerator
  {
    private NameTree owner;
    private GrowableList.ListEnumerator<PdfObject> delegate;
    /**
     * Counts the items already allowed by hasNext. UsageLimits is checked against it.
     */
    private int index = 0;

    public EmbeddedFileIterator( NameTree owner, GrowableList<PdfObject> collection )
    {
      this.owner = owner;
      this.delegate = collection.enumerator();
    }

    @Override
    public final boolean hasNext()
    {
      // stop as soon as the usage limit for the next item is exceeded
      if( PdfDocumentBase.exceedsLimitFor( owner.resource.getDocument(), index + 1 ) )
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
      PdfDocumentBase.checkPageCount( owner.resource.getDocument(), index );
      return new EmbeddedFile( app.arrays.TypeUtil.castAs( this.delegate.next(), PdfObject.class ) );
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
