/*
 * Wraps a native segmentation result behind a numeric handle, passing swigCPtr and the wrapper to
 * a jniSmartIdEngineJNI call for each query. Quadrangle results come back wrapped without
 * ownership, while the name list comes back owned. The ownership flag decides whether delete,
 * which finalize also reaches, frees the native object. Every public constructor sets that flag to
 * true, while the (long, boolean) constructor lets a caller wrap a handle it does not own.
 */
package biz.garretec.smartid.swig;

public class SegmentationResult {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SegmentationResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Turns a possibly null wrapper into its handle, giving 0 for null, so constructors can pass
   * argument handles to native code.
   */
  public static long getCPtr(SegmentationResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean GetAccepted() {
    return jniSmartIdEngineJNI.SegmentationResult_GetAccepted(swigCPtr, this);
  }

  public Quadrangle GetRawFieldQuadrangle(String string) {
    // The false flag means that deleting or finalizing the returned Quadrangle never frees its
    // native memory.
    return new Quadrangle(jniSmartIdEngineJNI.SegmentationResult_GetRawFieldQuadrangle(swigCPtr, this, string), false);
  }

  public QuadrangleCollection GetRawFieldQuadrangles() {
    return new QuadrangleCollection(jniSmartIdEngineJNI.SegmentationResult_GetRawFieldQuadrangles(swigCPtr, this), false);
  }

  public Quadrangle GetRawFieldTemplateQuadrangle(String string) {
    return new Quadrangle(jniSmartIdEngineJNI.SegmentationResult_GetRawFieldTemplateQuadrangle(swigCPtr, this, string), false);
  }

  public QuadrangleCollection GetRawFieldTemplateQuadrangles() {
    return new QuadrangleCollection(jniSmartIdEngineJNI.SegmentationResult_GetRawFieldTemplateQuadrangles(swigCPtr, this), false);
  }

  public StringVector GetRawFieldsNames() {
    // Unlike the quadrangle getters, this wraps the vector with ownership, so the vector's own
    // delete or finalize frees it.
    return new StringVector(jniSmartIdEngineJNI.SegmentationResult_GetRawFieldsNames(swigCPtr, this), true);
  }

  public boolean HasRawFieldQuadrangle(String string) {
    return jniSmartIdEngineJNI.SegmentationResult_HasRawFieldQuadrangle(swigCPtr, this, string);
  }

  public synchronized void delete() {
    // Clearing the flag before the native free and zeroing the handle afterwards makes repeat
    // calls, including a later finalize, do nothing. Because the method is synchronized, two
    // threads cannot free the same object.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_SegmentationResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public SegmentationResult() {
    this(jniSmartIdEngineJNI.new_SegmentationResult__SWIG_0(), true);
  }

  public SegmentationResult(QuadrangleCollection arg0, QuadrangleCollection arg1, boolean arg2) {
    this(jniSmartIdEngineJNI.new_SegmentationResult__SWIG_1(QuadrangleCollection.getCPtr(arg0), arg0, QuadrangleCollection.getCPtr(arg1), arg1, arg2), true);
  }

  public SegmentationResult(QuadrangleCollection arg0, QuadrangleCollection arg1) {
    this(jniSmartIdEngineJNI.new_SegmentationResult__SWIG_2(QuadrangleCollection.getCPtr(arg0), arg0, QuadrangleCollection.getCPtr(arg1), arg1), true);
  }

  public SegmentationResult(SegmentationResult arg0) {
    this(jniSmartIdEngineJNI.new_SegmentationResult__SWIG_3(SegmentationResult.getCPtr(arg0), arg0), true);
  }

}
