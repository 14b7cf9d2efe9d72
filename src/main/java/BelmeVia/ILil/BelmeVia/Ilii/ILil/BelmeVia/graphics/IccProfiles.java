/*
 * Builds GroupNode instances from ICC colour profile bytes: one from a bundled resource, the other
 * from the Java runtime's ICC_Profile, its data re-wrapped as a byte stream.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics;

import render.node.GroupNode;
import archive.pak.ResourceLoader;
import app.file.ByteStream;

import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;

public class IccProfiles {
  public static GroupNode loadCmykProfile() {
    return new GroupNode(ResourceLoader.openResource("System.Drawing", "rswop.icm"));
  }

  public static GroupNode loadSrgbProfile() {
    ICC_Profile profile = ICC_Profile.getInstance(1000);
    ByteStream stream = ByteStream.fromStream(new ByteArrayInputStream(profile.getData()));
    return new GroupNode(stream);
  }
}
