/*
 * Reads an appinfo element from a SchemaReader into an AppInfo that holds its source attribute and
 * its child nodes. read records the prefix and position, keeps source and reports any other
 * attribute as an error. It then reads the body into an XmlDocumentImpl and copies the root's
 * child list into items. A node that is not an appinfo element is reported and skipped, and read
 * returns null.
 */
package xpath.expr;

import xml.schema.model.SchemaReader;

import app.array2.StringUtils2;

public class AppInfo extends SchemaObject {
	private String source;
	private XmlNode[] items;

	static AppInfo read(SchemaReader reader, CompositeNode parent,
			boolean[] isRedefineChild) {
		// The flag is cleared first, so every return path, including the null one, leaves it false
		// unless it is set below.
		isRedefineChild[0] = false;
		AppInfo appInfo = new AppInfo();
		reader.moveToContent();
		if ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())
				&& "appinfo".equals(reader.getLocalName())) {
			appInfo.setPrefix(reader.getPrefix());
			appInfo.setLineNumber(reader.getLineNumber());
			appInfo.setLinePosition(reader.getLinePosition());
			while (reader.moveToNextAttribute()) {
				String localName = reader.getAttributeName();
				if ("source".equals(localName)) {
					appInfo.source = reader.getAttributeValue();
				} else {
					reportError(parent, StringUtils2.concatStrings(
							reader.getAttributeName(),
							" is not a valid attribute for appinfo"), null);
				}
			}
			reader.moveToContent();
			if (reader.isEmptyElement()) {
				// An empty element still gets a zero-length array rather than null.
				appInfo.setItems(new XmlNode[0]);
				return appInfo;
			}
			XmlDocumentImpl document = new XmlDocumentImpl();
			document.loadXml(reader.readOuterXml());
			XmlNode node = document.getDocumentElement();
			if (node != null && node.getChildNodes() != null) {
				appInfo.setItems(new XmlNode[node.getChildNodes().childCount()]);
				for (int i = 0; i < node.getChildNodes().childCount(); ++i) {
					appInfo.getItems()[i] = node.getChildNodes().nodeAt(i);
				}
			}
			// the reader already stands on an element or an end element
			if (reader.getNodeType() == 1 || reader.getNodeType() == 15) {
				isRedefineChild[0] = true;
			}
			return appInfo;
		}
		reportError(
				parent,
				StringUtils2.concatStrings("Should not happen :1: XmlSchemaAppInfo.Read, name=",
						reader.getAttributeName()), null);
		reader.skipToEnd();
		return null;
	}

	public XmlNode[] getItems() {
		return this.items;
	}

	public void setItems(XmlNode[] value) {
		this.items = value;
	}
}
