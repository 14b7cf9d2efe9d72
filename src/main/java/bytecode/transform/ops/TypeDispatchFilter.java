package bytecode.transform.ops;

import app.imaging.Counter;
import app.imaging.ResizeState;
import app.node.TableDirectory;
import app.node.DefaultNode;
import app.node.LeafNode;
import app.node.RootNode;
import app.node.ShapeTypeOne;
import app.node.ShapeTypeTwo;
import app.node.TerminalNode;
import app.opcodes.PreviewStepBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public class TypeDispatchFilter extends PreviewStepBase {

   @Override
   public boolean readBlock(TableDirectory[] nodes, BinaryReader reader, ResizeState resizeState) {
      int nodeType = nodes[0].getWidth();
      TableDirectory newNode;

      switch (nodeType) {
         case 59:
            newNode = new DefaultNode();
            break;
         case 60:
            newNode = new ShapeTypeOne();
            break;
         case 61:
            newNode = new LeafNode();
            break;
         case 65:
            newNode = new TerminalNode();
            break;
         case 66:
            newNode = new RootNode();
            break;
         case 68:
            newNode = new ShapeTypeTwo();
            break;
         default:
            return false;
      }
      newNode.setIndex(nodes[0].size());
      nodes[0] = newNode;
      return true;
   }

   @Override
   public void applyStep(TableDirectory baseNode, BinaryWriter binaryWriter, Counter counter) {}
}
