// Stand-in for the Java binding of the native document-recognition engine (not available): an empty collection of quadrangles.
package biz.garretec.smartid.swig;

public class QuadrangleCollection {
  public transient long swigCPtr;

  public QuadrangleCollection(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(QuadrangleCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
