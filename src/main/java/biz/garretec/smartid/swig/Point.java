/*
 * Java proxy for a native point whose x and y are doubles. Every read and write goes through
 * jniSmartIdEngineJNI. The three constructors that allocate mark the proxy as owner, so delete()
 * or finalize() frees the native point.
 */
package biz.garretec.smartid.swig;

public class Point {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public Point(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Point obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * The address is zeroed after the single native free, so repeated calls are harmless.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_Point(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(double value) {
    jniSmartIdEngineJNI.Point_x_set(swigCPtr, this, value);
  }

  public double getX() {
    return jniSmartIdEngineJNI.Point_x_get(swigCPtr, this);
  }

  public void setY(double value) {
    jniSmartIdEngineJNI.Point_y_set(swigCPtr, this, value);
  }

  public double getY() {
    return jniSmartIdEngineJNI.Point_y_get(swigCPtr, this);
  }

  public Point() {
    this(jniSmartIdEngineJNI.new_Point__SWIG_0(), true);
  }

  public Point(double x, double y) {
    this(jniSmartIdEngineJNI.new_Point__SWIG_1(x, y), true);
  }

  /**
   * Passes the other point's native address, or zero when it is null, to the native copy
   * constructor.
   */
  public Point(Point point) {
    this(jniSmartIdEngineJNI.new_Point__SWIG_2(Point.getCPtr(point), point), true);
  }

}
