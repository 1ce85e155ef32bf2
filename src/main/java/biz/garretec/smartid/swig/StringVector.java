/*
 * Wraps a native vector of strings: each method forwards swigCPtr and the wrapper to the matching
 * jniSmartIdEngineJNI call. Delete, which finalize also reaches, frees the vector only while the
 * wrapper owns it.
 */
package biz.garretec.smartid.swig;

public class StringVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  /**
   * Wraps an existing handle; pass false when something else frees the vector, so delete will only
   * zero the handle.
   */
  public StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(String x) {
    jniSmartIdEngineJNI.StringVector_add(swigCPtr, this, x);
  }

  public long capacity() {
    return jniSmartIdEngineJNI.StringVector_capacity(swigCPtr, this);
  }

  public void clear() {
    jniSmartIdEngineJNI.StringVector_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    // A handle of 0 means the wrapper is already deleted, so a manual delete followed by finalize
    // frees the vector once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public String get(int i) {
    return jniSmartIdEngineJNI.StringVector_get(swigCPtr, this, i);
  }

  public boolean isEmpty() {
    return jniSmartIdEngineJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    jniSmartIdEngineJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public void set(int i, String x) {
    jniSmartIdEngineJNI.StringVector_set(swigCPtr, this, i, x);
  }

  public long size() {
    return jniSmartIdEngineJNI.StringVector_size(swigCPtr, this);
  }

  public StringVector() {
    this(jniSmartIdEngineJNI.new_StringVector__SWIG_0(), true);
  }

  /**
   * Builds an owned vector through the native constructor that takes n, whereas the no-argument
   * form takes nothing.
   */
  public StringVector(long n) {
    this(jniSmartIdEngineJNI.new_StringVector__SWIG_1(n), true);
  }

}
