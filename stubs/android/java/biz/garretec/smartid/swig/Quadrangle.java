// Stand-in for the Java binding of the native document-recognition engine (not available): an empty quadrangle handle.
package biz.garretec.smartid.swig;

public class Quadrangle {
  public transient long swigCPtr;

  public Quadrangle(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(Quadrangle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public Point GetPoint(int index) {
    return new Point();
  }
}
