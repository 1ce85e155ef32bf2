// Stand-in for the Java binding of the native document-recognition engine (not available): image orientation.
package biz.garretec.smartid.swig;

public enum ImageOrientation {
  Landscape,
  Portrait,
  InvertedLandscape,
  InvertedPortrait
}
