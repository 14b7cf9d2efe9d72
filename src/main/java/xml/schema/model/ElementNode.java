/*
 * DOM element node whose name is held as a prefix, a local name and a namespace URI. The
 * constructor applies default attribute values declared by the document type. deepCopy rebuilds
 * the element through the owner document. acceptVisitor serialises it as start tag, attributes,
 * children, then an end or empty tag. Attributes live in a lazily created map, and
 * setEmptyAllowed, writeChildren and isEmpty together decide how a childless element is written.
 */
package xml.schema.model;

import app.arrays.InvalidStateException;
import app.arrays.StringHelper;

public class ElementNode extends ChildNode implements ParentNode {
  @Override
  public NodeImpl copyNode(boolean isDeep){
    DocumentImpl factory = this.getOwnerDocument();
    // Passing true as the loading flag skips the name check and interning, since these names came
    // from an existing element; attributes are copied even for a shallow copy, and children only
    // when isDeep is true.
    ElementNode n = factory.createElementInternal(this.expandedName.prefix,this.expandedName.localName, this.expandedName.uri, true);
    for(int i=0; i<this.getAttributes().size(); ++i){
      n.setAttributeNode((XmpQualifier)this.getAttributes().item(i).copyNode(true));
    }
    if(isDeep){
      for(int i = 0; i < this.getChildNodes().getCount(); i++){
        n.insertChildNoCheck(this.getChildNodes().item(i).copyNode(true), false);
      }
    }
    return n;
  }

  @Override
  public NodeImpl getParentNode() {
    return super.getParentNode();
  }

  ElementNode(String prefix, String local, String uri, DocumentImpl document, boolean isLoading){
    super(document);
    // When not loading, a null prefix or URI becomes the empty string, the local name is checked
    // and all three are interned in the document's name table; while loading, the names are used
    // as given.
    if(!isLoading){
      prefix =prefix==null ? StringHelper.EMPTY : prefix;
      uri = uri==null ? StringHelper.EMPTY : uri;
      ValueConverter.checkName(local);
      prefix = document.getNameTable().translateName(prefix);
      local = document.getNameTable().translateName(local);
      uri=document.getNameTable().translateName(uri);
    }
    expandedName = document.getNamespaceResolver().createExpandedName(prefix,local,uri,true);
    // For each declaration listed under this local name that has a decoded default value, the
    // attribute is set and marked as specified.
    if(document.findDocumentType() != null){
      NodeTable table = (NodeTable) document.findDocumentType().getSchemaSet().getTable().lookup(local);
      if(table != null){
        for(int i = 0; i < table.getItems().size(); i++){
          EntityTextNode decl = table.getEntry(i);
          if(decl.getDecodedValue()!= null){
            this.setAttribute(decl.getName(),decl.getDecodedValue());
            this.getAttributes().getNamedItem(decl.getName()).specified=true;
          }
        }
      }
    }
  }

  @Override
  public String getNamespaceUri(){
    return expandedName.uri;
  }

  public boolean hasAttributes() {
		// Reads the field instead of calling getAttributes, so asking does not create an empty
		// map.
		NamedNodeMap h = this.attributes;
		return h != null && h.size() > 0;
	}

  public void setEmptyAllowed(boolean value) {
    this.emptyAllowed = !value;
    // Passing true also removes every existing child.
    if(value){
      while(this.getFirstChild() != null){
        this.removeChild(this.getFirstChild());
      }
    }

  }

  @Override
  public NodeImpl getNextSibling(){
    if(this.getParentNode() != null && ((ParentNode)this.getParentNode()).lastChildNode() != this ){
      return nextSibling;
    }
    else{return null;}
  }
  @Override
  int getXPathType(){
    return 1;
  }

  @Override
  public ChildNode lastChildNode() {
		return this.parent;
	}

  @Override
  public String getLocalName(){
    return expandedName.localName;
  }
  @Override
  public String getName(){
    return expandedName.resolve(this.getOwnerDocument().getNamespaceResolver());
  }
  @Override
  public DocumentImpl getOwnerDocument() {
		return super.getOwnerDocument();
	}

  @Override
  public void normalize() {
		super.normalize();
	}
  @Override
  public void setLastChildNode(ChildNode value){
    this.parent = value;
  }

  public void writeChildren(XmlWriter writer) {
    NodeImpl child = this.getFirstChild();
    int n = 0;
    while(child != null){
      child.acceptVisitor(writer);
      child = child.getNextSibling();
      ++n;
    }
    // The empty marker is written only when no child was visited, emptyAllowed is set and the
    // writer is a ReportWriter.
    if(n == 0 && this.emptyAllowed && writer instanceof ReportWriter){
      ((ReportWriter)writer).writeEmpty();
    }
  }

  public boolean isEmpty() {
		return !this.emptyAllowed && this.getFirstChild() == null;
	}
  /** The value of the attribute with the given qualified name, or the empty string. */
  public String getAttribute(String name) {
    XmpQualifier attr = this.hasAttributes() ? this.getAttributes().getAttribute(name) : null;
    return attr == null ? StringHelper.EMPTY : attr.getValue();
  }

  public boolean hasAttribute(String name) {
    return this.hasAttributes() && this.getAttributes().getAttribute(name) != null;
  }

  public void setAttribute(String name, String value) {
    XmpQualifier attr = this.getAttributes().getNamedItem(name);
    // An existing attribute with that name keeps its node and only gets the new value; otherwise a
    // new attribute is created from the qualified name and added.
    if(attr == null){
      attr = this.getOwnerDocument().createAttributeFromQName(name);
      attr.setNodeValue(value);
      this.getAttributes().addNamedItem(attr);
    } else{
      attr.setNodeValue(value);
    }
  }

  public XmpQualifier setAttributeNode(XmpQualifier attr) {
		// An attribute already owned by an element is refused. Otherwise the result is the
		// attribute that was replaced, or null when the map gives back the same node or something
		// other than an XmpQualifier.
		if(attr.getOwnerElement() != null){
      throw new InvalidStateException("Specified attribute is already an attribute of another element.");
    }
    else{
      NodeImpl existingAttr = this.getAttributes().addNamedItem(attr);
      if(existingAttr instanceof XmpQualifier) {
        existingAttr = (XmpQualifier)existingAttr;
      } else {
        existingAttr = null;
      }
      if(existingAttr == attr){
        return null;
      } else {
        return (XmpQualifier)existingAttr;
      }
    }
	}

  public String getNodeName() {
		return getName();
	}
  @Override
  public MethodOverride getAttributes() {
		// Created on first use, so elements without attributes never allocate a map.
		if (this.attributes == null) {
			this.attributes = new MethodOverride(this);
		}
		return this.attributes;
	}
  @Override
  public String getPrefix(){
    return expandedName.prefix;
  }

  @Override
  public void acceptVisitor(XmlWriter writer) {
    // The prefix is dropped when there is no namespace URI; for example, prefix p with an empty
    // URI starts an element with an empty prefix.
    String prefix = expandedName.uri == null || expandedName.uri.length() == 0 ? StringHelper.EMPTY : expandedName.prefix;
		writer.writeStartElement(prefix, this.expandedName.localName, this.expandedName.uri);
		if (this.hasAttributes()) {
			for (int i = 0; i < this.getAttributes().size(); ++i) {
        NodeImpl node = this.getAttributes().item(i);
				node.acceptVisitor(writer);
			}
		}
		this.writeChildren(writer);
		if (this.isEmpty()) {
			writer.writeEndElement();
		} else {
			writer.writeFullEndElement();
		}
	}

  public void setTextContent(String textContent) {
		NodeImpl firstChild;
		// a single text child just takes the new value
		if (this.getFirstChild() != null && this.getFirstChild().getNextSibling() == null && this.
			getFirstChild().getNodeType() == 3) {
			this.getFirstChild().setNodeValue(textContent);
		} else {
			// Otherwise every child is removed and exactly one new text node is added, so an
			// element with two children ends with a single text child.
			while ((firstChild = this.getFirstChild()) != null) {
				this.removeChild(firstChild);
			}
			this.insertChildNoCheck(this.getOwnerDocument().createTextNode(textContent),
									false);
		}
	}




  private MethodOverride attributes;
  @Override
  public int getNodeType() {
    return 1;
  }
  private ChildNode parent;
  private ExpandedName expandedName;
  private boolean emptyAllowed;
}
