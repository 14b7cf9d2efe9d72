/*
 * Report writer that emits a DOCTYPE declaration. It validates the name and write state first,
 * then writes the PUBLIC, SYSTEM and internal-subset parts for whichever arguments are non-null.
 */
package xml.schema.model;

import app.arrays.encoding.CodePage;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.TextWriter;

final class DoctypeWriter extends ReportWriter {
	DoctypeWriter(TextWriter writer, WriterSettings settings, boolean checkCharacters) {
		super(writer, settings, checkCharacters);
	}

	DoctypeWriter(AsyncStream stream, CodePage encoding) {
		super(stream, encoding);
	}

	@Override
	public final void writeDoctype(String name, String pubid, String sysid, String subset) {
		// A null or invalid name throws before any output or state change.
		if (name == null) {
			throw argumentException("name");
		} else if (!CharStringSource.isValidName(name)) {
			throw argumentException("name");
		} else if (this.writeState != 0) {
			throw stateException("DocType");
		} else {
			this.writeState = 10;
			if (this.elementState == 2) {
				closeOpenTag();
			}
			writeDocumentPrologue();
			this.writer.writeString("<!DOCTYPE ");
			this.writer.writeString(name);
			// Two quoted literals always follow PUBLIC; a null sysid leaves the second one empty,
			// as in PUBLIC 'p' '' with p as the public id.
			if (pubid != null) {
				this.writer.writeString(" PUBLIC ");
				this.writer.writeChar(this.quote);
				this.writer.writeString(pubid);
				this.writer.writeChar(this.quote);
				this.writer.writeChar(' ');
				this.writer.writeChar(this.quote);
				if (sysid != null) {
					this.writer.writeString(sysid);
				}
				this.writer.writeChar(this.quote);
			} else if (sysid != null) {
				this.writer.writeString(" SYSTEM ");
				this.writer.writeChar(this.quote);
				this.writer.writeString(sysid);
				this.writer.writeChar(this.quote);
			}
			if (subset != null) {
				// The space separator precedes the subset only when no id was written.
				if (pubid == null && sysid == null) {
					this.writer.writeChar(this.space);
				}
				this.writer.writeString("[");
				this.writer.writeString(subset);
				this.writer.writeString("]");
			}
			this.writer.writeChar('>');
			// Sets documentState to 1 once the declaration has been written.
			this.documentState = 1;
		}
	}
}
