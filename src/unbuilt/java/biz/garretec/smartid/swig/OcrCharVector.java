/*
 * Java proxy for a native sequence of OcrChar values, accessed through jniSmartIdEngineJNI. It
 * holds an address and an ownership flag. The two allocating constructors make the proxy the
 * owner, so delete() or finalize() frees the sequence once. Element reads return wrappers that do
 * not own their data.
 */
package biz.garretec.smartid.swig;

public class OcrCharVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public OcrCharVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(OcrCharVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Zeroing the address means later calls skip the native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_OcrCharVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OcrCharVector() {
    this(jniSmartIdEngineJNI.new_OcrCharVector__SWIG_0(), true);
  }

  public OcrCharVector(long n) {
    this(jniSmartIdEngineJNI.new_OcrCharVector__SWIG_1(n), true);
  }

  public long size() {
    return jniSmartIdEngineJNI.OcrCharVector_size(swigCPtr, this);
  }

  public long capacity() {
    return jniSmartIdEngineJNI.OcrCharVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    jniSmartIdEngineJNI.OcrCharVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return jniSmartIdEngineJNI.OcrCharVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    jniSmartIdEngineJNI.OcrCharVector_clear(swigCPtr, this);
  }

  /**
   * Sends the element's native address, or zero for null, together with both Java objects to the
   * native call.
   */
  public void add(OcrChar x) {
    jniSmartIdEngineJNI.OcrCharVector_add(swigCPtr, this, OcrChar.getCPtr(x), x);
  }

  /**
   * The returned wrapper has ownership false, so its delete() frees nothing.
   */
  public OcrChar get(int i) {
    return new OcrChar(jniSmartIdEngineJNI.OcrCharVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, OcrChar val) {
    jniSmartIdEngineJNI.OcrCharVector_set(swigCPtr, this, i, OcrChar.getCPtr(val), val);
  }

}
