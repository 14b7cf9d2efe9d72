/*
 * Parses an XML Schema simpleContent element from a SchemaReader into a node that holds at most
 * one annotation and one restriction or extension child, and then takes part in later tree passes.
 * read checks the attributes and walks the children with a small state machine. It reports
 * problems through errorHandler instead of throwing. attachParent links the content child back to
 * this node. acceptVisitor and countSubtree add the child's count to applyStyleName, and
 * countSubtree also reports missing or unsupported content and registers the id.
 */
package xml.schema.model;

import app.arrays.Equality;
import app.arrays.StringHelper;

public class SimpleContent extends ContentBase{

  static SimpleContent read(SchemaReader schemaReader, MapEntry errorHandler) {
    SimpleContent simpleContent = new SimpleContent();
    // The reader must move onto the element before its namespace and name can be checked; on a
    // mismatch the error is reported, the whole element is skipped and null is returned.
    schemaReader.next();
    if ("http://www.w3.org/2001/XMLSchema".equals(schemaReader.getNamespace()) && "simpleContent".equals(schemaReader.getLocalName())){
        simpleContent.setLine(schemaReader.getLine());
        simpleContent.setColumn(schemaReader.getColumn());
        simpleContent.setName(schemaReader.getBaseName());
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
              SchemaBuilder.parseAttribute(schemaReader,simpleContent);
            }
          }
        }
        // Moves past the start tag; when the element ends at once, no children are read and
        // content stays null, which countSubtree later reports.
        schemaReader.next();
        if(!schemaReader.isEndOfElement()){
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
                TextField textField;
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
                  schemaReader.skip();
                }
              } else{
                schemaReader.skip();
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
        schemaReader.skipElement();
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
  final int acceptVisitor(MapEntry errorsCount, VisitContext visitorContext) {
    // When alphaPresent accepts the state found on the pushState stack, the stored total is
    // returned and the content is not visited again.
    if(alphaPresent(visitorContext.pushState.findState())){
      return applyStyleName;
    }
    this.applyStyleName += getSelector().acceptVisitor(errorsCount, visitorContext);
    visitorContext.pushState.push(this.pushState);
    return applyStyleName;
  }

    @Override
    public TextField getSelector() {
      return content;
    }

    @Override
    final int countSubtree(MapEntry errors, VisitContext visitor) {
    // When this node's enterStyle matches the visitor's, the method returns 0 and does no work;
    // otherwise the content's count is added to applyStyleName, so passes with differing styles
    // keep accumulating.
    if(Equality.matches(enterStyle, visitor.enterStyle)){
      return 0;
    } else{
      String msg;
      if(getSelector()!=null){
       if(getSelector() instanceof SimpleContentRestriction){
         SimpleContentRestriction restriction = (SimpleContentRestriction)getSelector();           int i = this.applyStyleName;
         i += restriction.countSubtree(errors, visitor);           this.applyStyleName=i;
       } else{
         if(getSelector() instanceof  CodecOptions){
           CodecOptions options = (CodecOptions) getSelector();
           int i = this.applyStyleName;
           i += options.countSubtree(errors,visitor);
           applyStyleName=i;
         } else{
           msg="simpleContent can't have any value other than restriction or extention";
           this.reportError(errors,msg);
         }
       }
      } else{
        msg ="Content must be present in a simpleContent";
        this.reportError(errors,msg);
      }
      // Runs whether or not the content was valid, so the id is registered and the state recorded
      // even after an error was reported.
      SchemaBuilder.registerId(this.getTargetNamespace(),this,visitor.currentValue(),errors);
      setState(visitor.enterStyle.findState());
      return applyStyleName;
    }

    }

    /**
     * Set only by read, from the first restriction or extension child that read returned; null
     * when neither was read.
     */
    private TextField content;
  }
