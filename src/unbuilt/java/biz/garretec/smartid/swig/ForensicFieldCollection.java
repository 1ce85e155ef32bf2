/*
 * Wraps a native collection of ForensicField objects keyed by string, and passes each lookup,
 * update and size query to jniSmartIdEngineJNI with the stored address and this wrapper. Wrappers
 * built by the public constructors own their native collection. Wrappers built from a raw address
 * take the ownership flag they are given, and delete frees only owned collections.
 */
package biz.garretec.smartid.swig;

public class ForensicFieldCollection {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ForensicFieldCollection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ForensicFieldCollection obj) {
    // A null wrapper yields address 0, which set and the copy constructor then pass to the native
    // side.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear() {
    jniSmartIdEngineJNI.ForensicFieldCollection_clear(swigCPtr, this);
  }

  public void del(String key) {
    jniSmartIdEngineJNI.ForensicFieldCollection_del(swigCPtr, this, key);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_ForensicFieldCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return jniSmartIdEngineJNI.ForensicFieldCollection_empty(swigCPtr, this);
  }

  @Override
  public void finalize() {
    delete();
  }

  public ForensicField get(String key) {
    // The result is a non-owning ForensicField, so calling delete on it only zeroes its address
    // and leaves the native field in place.
    return new ForensicField(jniSmartIdEngineJNI.ForensicFieldCollection_get(swigCPtr, this, key), false);
  }

  public boolean has_key(String key) {
    return jniSmartIdEngineJNI.ForensicFieldCollection_has_key(swigCPtr, this, key);
  }

  public void set(String key, ForensicField obj) {
    jniSmartIdEngineJNI.ForensicFieldCollection_set(swigCPtr, this, key, ForensicField.getCPtr(obj), obj);
  }

  public long size() {
    return jniSmartIdEngineJNI.ForensicFieldCollection_size(swigCPtr, this);
  }

  public ForensicFieldCollection() {
    this(jniSmartIdEngineJNI.new_ForensicFieldCollection__SWIG_0(), true);
  }

  public ForensicFieldCollection(ForensicFieldCollection other) {
    this(jniSmartIdEngineJNI.new_ForensicFieldCollection__SWIG_1(ForensicFieldCollection.getCPtr(other), other), true);
  }

}
