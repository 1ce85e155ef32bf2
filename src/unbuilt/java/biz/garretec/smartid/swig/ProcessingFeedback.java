/*
 * Java proxy for a native feedback object that carries a QuadrangleCollection. Both constructors
 * allocate natively and take ownership, which delete() or finalize() releases once.
 */
package biz.garretec.smartid.swig;

public class ProcessingFeedback {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ProcessingFeedback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ProcessingFeedback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_ProcessingFeedback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ProcessingFeedback() {
    this(jniSmartIdEngineJNI.new_ProcessingFeedback__SWIG_0(), true);
  }

  public ProcessingFeedback(QuadrangleCollection quadrangles_) {
    // Passes the collection's native address, or zero for null, to native construction.
    this(jniSmartIdEngineJNI.new_ProcessingFeedback__SWIG_1(QuadrangleCollection.getCPtr(quadrangles_), quadrangles_), true);
  }

  /**
   * The result is wrapped with ownership false, so deleting it does not free the collection.
   */
  public QuadrangleCollection GetQuadrangles() {
    return new QuadrangleCollection(jniSmartIdEngineJNI.ProcessingFeedback_GetQuadrangles(swigCPtr, this), false);
  }

}
