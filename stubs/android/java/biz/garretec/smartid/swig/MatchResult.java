// Stand-in for the Java binding of the native document-recognition engine (not available): a template match handle.
package biz.garretec.smartid.swig;

public class MatchResult {
  public transient long swigCPtr;

  public MatchResult(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(MatchResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public Quadrangle GetQuadrangle() {
    return new Quadrangle(0, false);
  }
}
