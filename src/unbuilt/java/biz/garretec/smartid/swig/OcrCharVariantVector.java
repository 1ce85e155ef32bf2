/*
 * Java proxy for a native sequence of OcrCharVariant values, accessed through jniSmartIdEngineJNI.
 * It holds a native address and an ownership flag. Proxies created here own their memory, which
 * delete() or finalize() releases once. Elements go in by their native address and come out as
 * wrappers that do not own anything.
 */
package biz.garretec.smartid.swig;

public class OcrCharVariantVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public OcrCharVariantVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(OcrCharVariantVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Clearing the flag before the native call and zeroing the address afterwards keeps the free
   * from running twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_OcrCharVariantVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OcrCharVariantVector() {
    this(jniSmartIdEngineJNI.new_OcrCharVariantVector__SWIG_0(), true);
  }

  /**
   * The count n is passed directly to native allocation, and the resulting proxy owns the
   * sequence.
   */
  public OcrCharVariantVector(long n) {
    this(jniSmartIdEngineJNI.new_OcrCharVariantVector__SWIG_1(n), true);
  }

  public long size() {
    return jniSmartIdEngineJNI.OcrCharVariantVector_size(swigCPtr, this);
  }

  public long capacity() {
    return jniSmartIdEngineJNI.OcrCharVariantVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    jniSmartIdEngineJNI.OcrCharVariantVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return jniSmartIdEngineJNI.OcrCharVariantVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    jniSmartIdEngineJNI.OcrCharVariantVector_clear(swigCPtr, this);
  }

  public void add(OcrCharVariant x) {
    jniSmartIdEngineJNI.OcrCharVariantVector_add(swigCPtr, this, OcrCharVariant.getCPtr(x), x);
  }

  /**
   * The element wrapper is built with ownership false, so deleting it leaves the native element in
   * place.
   */
  public OcrCharVariant get(int i) {
    return new OcrCharVariant(jniSmartIdEngineJNI.OcrCharVariantVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, OcrCharVariant val) {
    jniSmartIdEngineJNI.OcrCharVariantVector_set(swigCPtr, this, i, OcrCharVariant.getCPtr(val), val);
  }

}
