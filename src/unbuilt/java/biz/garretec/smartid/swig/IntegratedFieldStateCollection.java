/*
 * Wraps a native collection of IntegratedFieldState objects keyed by string. Every method hands
 * the stored address to jniSmartIdEngineJNI, so any call made after delete sends address 0.
 * Collections from either public constructor are owned and are freed by delete or by finalize.
 */
package biz.garretec.smartid.swig;

public class IntegratedFieldStateCollection {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IntegratedFieldStateCollection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntegratedFieldStateCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear() {
    jniSmartIdEngineJNI.IntegratedFieldStateCollection_clear(swigCPtr, this);
  }

  public void del(String key) {
    jniSmartIdEngineJNI.IntegratedFieldStateCollection_del(swigCPtr, this, key);
  }

  public synchronized void delete() {
    // A zero address marks a wrapper that was already released or never set, so repeated delete
    // calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_IntegratedFieldStateCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return jniSmartIdEngineJNI.IntegratedFieldStateCollection_empty(swigCPtr, this);
  }

  @Override
  public void finalize() {
    delete();
  }

  public IntegratedFieldState get(String key) {
    // The returned state is a non-owning view: SetIsTerminal on it acts on the native object this
    // call returned, and its delete never frees that object.
    return new IntegratedFieldState(jniSmartIdEngineJNI.IntegratedFieldStateCollection_get(swigCPtr, this, key), false);
  }

  public boolean has_key(String key) {
    return jniSmartIdEngineJNI.IntegratedFieldStateCollection_has_key(swigCPtr, this, key);
  }

  public void set(String key, IntegratedFieldState obj) {
    jniSmartIdEngineJNI.IntegratedFieldStateCollection_set(swigCPtr, this, key, IntegratedFieldState.getCPtr(obj), obj);
  }

  public long size() {
    return jniSmartIdEngineJNI.IntegratedFieldStateCollection_size(swigCPtr, this);
  }

  public IntegratedFieldStateCollection() {
    this(jniSmartIdEngineJNI.new_IntegratedFieldStateCollection__SWIG_0(), true);
  }

  public IntegratedFieldStateCollection(IntegratedFieldStateCollection other) {
    this(jniSmartIdEngineJNI.new_IntegratedFieldStateCollection__SWIG_1(IntegratedFieldStateCollection.getCPtr(other), other), true);
  }

}
