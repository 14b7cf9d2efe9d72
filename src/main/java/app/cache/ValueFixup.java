/*
 * Reads and writes a value against a ByteStream, and attaches a MemberFactory.
 */
package app.cache;

import app.file.ByteStream;

public interface ValueFixup {

  void setValue(ByteStream tjv, Object value);

  Object getValue(ByteStream tjv);

  void attach(MemberFactory store);
}
