/*
 * Java proxy for a native sequence of MatchResult values, reached through jniSmartIdEngineJNI.
 * Each instance keeps a native address and an ownership flag. The constructors that allocate set
 * the flag to true, so delete(), whether called directly or from finalize(), frees the native
 * sequence at most once. Every native call receives both the address and the proxy itself.
 */
package biz.garretec.smartid.swig;

public class MatchResultVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public MatchResultVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MatchResultVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free and the address is zeroed afterwards. A
   * second call, or a later finalize(), therefore does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_MatchResultVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public MatchResultVector() {
    this(jniSmartIdEngineJNI.new_MatchResultVector__SWIG_0(), true);
  }

  public MatchResultVector(long n) {
    this(jniSmartIdEngineJNI.new_MatchResultVector__SWIG_1(n), true);
  }

  public long size() {
    // Returns a long, while get and set take an int index, so indexes past Integer.MAX_VALUE
    // cannot be reached.
    return jniSmartIdEngineJNI.MatchResultVector_size(swigCPtr, this);
  }

  public long capacity() {
    return jniSmartIdEngineJNI.MatchResultVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    jniSmartIdEngineJNI.MatchResultVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return jniSmartIdEngineJNI.MatchResultVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    jniSmartIdEngineJNI.MatchResultVector_clear(swigCPtr, this);
  }

  public void add(MatchResult x) {
    jniSmartIdEngineJNI.MatchResultVector_add(swigCPtr, this, MatchResult.getCPtr(x), x);
  }

  /**
   * The element wrapper is created with ownership false, so calling delete() on it never frees
   * native memory.
   */
  public MatchResult get(int i) {
    return new MatchResult(jniSmartIdEngineJNI.MatchResultVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, MatchResult val) {
    jniSmartIdEngineJNI.MatchResultVector_set(swigCPtr, this, i, MatchResult.getCPtr(val), val);
  }

}
