/*
 * Parses an XML Schema simpleContent element from a SchemaReader into a node that holds at most
 * one annotation and one restriction or extension child, and then takes part in later tree passes.
 * read checks the attributes and walks the children with a small state machine. It reports
 * problems through errorHandler instead of throwing. attachParent links the content child back to
 * this node. acceptVisitor and countSubtree add the child's error count to depth, and
 * countSubtree also reports missing or unsupported content and registers the id.
 */
package xml.schema.model;

import app.array2.GuidFormatter;
import app.arrays.StringHelper;

public class SimpleContent extends SelectorHolder{

  static SimpleContent read(SchemaReader schemaReader, MapEntry errorHandler) {
    SimpleContent simpleContent = new SimpleContent();
    // The reader must move onto the element before its namespace and name can be checked; on a
    // mismatch the error is reported, the whole element is skipped and null is returned.
    schemaReader.moveToElement();
    if ("http://www.w3.org/2001/XMLSchema".equals(schemaReader.getNamespace()) && "simpleContent".equals(schemaReader.getLocalName())){
        simpleContent.setLine(schemaReader.getLine());
        simpleContent.setColumn(schemaReader.getColumn());
        simpleContent.setName(schemaReader.getBaseUri());
        while(schemaReader.hasNextAttribute()){
          if ("id".equals(schemaReader.getName())){
            simpleContent.setTargetNamespace(schemaReader.getAttributeValue());
          } else{
            // Because && binds tighter than ||, this reports unqualified attributes other than
            // xmlns and every attribute in the XSD namespace; an unqualified foo is rejected,
            // while xmlns or an attribute from another namespace goes to parseAttribute.
            if("".equals(schemaReader.getNamespace()) && !"xmlns".equals(schemaReader.getName()) ||"http://www.w3.org/2001/XMLSchema".equals(schemaReader.getNamespace())){
              XmlNode.buildNode(errorHandler, StringHelper.concatStrings(schemaReader.getName(), " is not a valid attribute for simpleContent"),null);
            } else{
              SchemaHelper.readUnhandledAttribute(schemaReader,simpleContent);
            }
          }
        }
        // Moves past the start tag; when the element ends at once, no children are read and
        // content stays null, which countSubtree later reports.
        schemaReader.moveToElement();
        if(!schemaReader.isEmptyElement()){
          // 1: annotation may follow, 2: restriction or extension may follow, 3: content read
          int state = 1;
          while(schemaReader.hasNextChild()){
            // node type 15 closes the element
            if(schemaReader.getNodeType() != 15){
              if(state <= 1 && "annotation".equals(schemaReader.getLocalName())){
                Rect2 alphaMinVal = Rect2.read(schemaReader,errorHandler);
                if(alphaMinVal != null){
                  simpleContent.setAnnotation(alphaMinVal);
                }
                state = 2;
              } else if(state<= 2){
                ValueHolder textField;
                if("restriction".equals(schemaReader.getLocalName())){
                  textField = SimpleContentRestriction.read(schemaReader,errorHandler);
                  if (textField!=null){
                    simpleContent.content=textField;
                  } state=3;
                } else if ("extension".equals(schemaReader.getLocalName())){
                  textField = CodecOptions.read(schemaReader,errorHandler);
                  if(textField!=null){
                    simpleContent.content=textField;
                  }
                  state = 3;
                } else{
                  // Unknown children are skipped without an error and leave the state unchanged,
                  // so a restriction or extension may still follow them.
                  schemaReader.skipToEnd();
                }
              } else{
                schemaReader.skipToEnd();
              }
            }else {
              if(!"simpleContent".equals(schemaReader.getLocalName())){
                XmlNode.buildNode(errorHandler, StringHelper.concatStrings("Should not happen :2: XmlSchemaSimpleContent.Read, name=", schemaReader.getName()),null );
              }
              // Leaves the loop at the closing tag; a closing tag with another name is only
              // reported and is not treated as fatal.
              break;
            }
          }
        }
    } else{
        XmlNode.buildNode(errorHandler, StringHelper.concatStrings("Should not happen :1: XmlSchemaComplexContent.Read, name=", schemaReader.getName()), null );
        schemaReader.skipToEnd();
        simpleContent=null;
    }
    return simpleContent;
  }

  @Override
  final void attachParent(XmlNode xmlNode) {
      super.attachParent(xmlNode);
      if(getSelector() != null){
        getSelector().attachParent(this);
      }
  }

  @Override
  final int acceptVisitor(MapEntry errorsCount, SchemaNode visitorContext) {
    // When this node already holds the schema's validation id, the stored total is returned and
    // the content is not visited again.
    if(matchesName(visitorContext.names)){
      return depth;
    }
    this.depth += getSelector().acceptVisitor(errorsCount, visitorContext);
    visitorContext.names.copyTo(this.names);
    return depth;
  }

    @Override
    public ValueHolder getSelector() {
      return content;
    }

    @Override
    final int countSubtree(MapEntry errors, SchemaNode visitor) {
    // When this node's compilation id matches the schema's, the method returns 0 and does no work;
    // otherwise the content's count is added to depth, so passes for differing compilations keep
    // accumulating.
    if(GuidFormatter.matches(values, visitor.values)){
      return 0;
    } else{
      String msg;
      if(getSelector()!=null){
       if(getSelector() instanceof SimpleContentRestriction){
         SimpleContentRestriction restriction = (SimpleContentRestriction)getSelector();           int i = this.depth;
         i += restriction.countSubtree(errors, visitor);           this.depth=i;
       } else{
         if(getSelector() instanceof  CodecOptions){
           CodecOptions options = (CodecOptions) getSelector();
           int i = this.depth;
           i += options.countSubtree(errors,visitor);
           depth=i;
         } else{
           msg="simpleContent can't have any value other than restriction or extention";
           this.appendChild(errors,msg);
         }
       }
      } else{
        msg ="Content must be present in a simpleContent";
        this.appendChild(errors,msg);
      }
      // Runs whether or not the content was valid, so the id is registered and the state recorded
      // even after an error was reported.
      SchemaHelper.compileId(this.getTargetNamespace(),this,visitor.getEntries(),errors);
      visitor.values.copyTo(values);
      return depth;
    }

    }

    /**
     * Set only by read, from the first restriction or extension child that read returned; null
     * when neither was read.
     */
    private ValueHolder content;
  }
