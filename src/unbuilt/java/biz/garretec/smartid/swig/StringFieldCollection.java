/*
 * Wraps a native map from string keys to StringField values, sending the handle and the wrapper to
 * jniSmartIdEngineJNI on every call. Values cross the boundary as handles: set passes the field's
 * handle, and get wraps the returned handle without ownership. Only this collection's own delete,
 * or its finalize, frees native memory it owns.
 */
package biz.garretec.smartid.swig;

public class StringFieldCollection {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public StringFieldCollection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StringFieldCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear() {
    jniSmartIdEngineJNI.StringFieldCollection_clear(swigCPtr, this);
  }

  public void del(String key) {
    jniSmartIdEngineJNI.StringFieldCollection_del(swigCPtr, this, key);
  }

  public synchronized void delete() {
    // A zero handle marks the collection as already deleted, so repeat calls and a later finalize
    // do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_StringFieldCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return jniSmartIdEngineJNI.StringFieldCollection_empty(swigCPtr, this);
  }

  public void finalize() {
    delete();
  }

  public StringField get(String key) {
    // The returned StringField does not own its handle, so deleting it never calls the native free
    // for that entry.
    return new StringField(jniSmartIdEngineJNI.StringFieldCollection_get(swigCPtr, this, key), false);
  }

  public boolean has_key(String key) {
    return jniSmartIdEngineJNI.StringFieldCollection_has_key(swigCPtr, this, key);
  }

  public void set(String key, StringField val) {
    // A null val sends handle 0 through getCPtr.
    jniSmartIdEngineJNI.StringFieldCollection_set(swigCPtr, this, key, StringField.getCPtr(val), val);
  }

  public long size() {
    return jniSmartIdEngineJNI.StringFieldCollection_size(swigCPtr, this);
  }

  public StringFieldCollection() {
    this(jniSmartIdEngineJNI.new_StringFieldCollection__SWIG_0(), true);
  }

  public StringFieldCollection(StringFieldCollection arg0) {
    // Builds a new owned collection from arg0's handle, or from 0 when arg0 is null.
    this(jniSmartIdEngineJNI.new_StringFieldCollection__SWIG_1(StringFieldCollection.getCPtr(arg0), arg0), true);
  }

}
