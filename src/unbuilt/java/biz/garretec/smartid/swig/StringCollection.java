/*
 * Wraps a native map from string keys to string values, forwarding every lookup and update to
 * jniSmartIdEngineJNI along with the handle. Wrappers from the public constructors own their map
 * and free it on delete or finalize. The (long, boolean) constructor can instead wrap a map that
 * something else owns.
 */
package biz.garretec.smartid.swig;

public class StringCollection {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public StringCollection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StringCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear() {
    jniSmartIdEngineJNI.StringCollection_clear(swigCPtr, this);
  }

  public void del(String key) {
    jniSmartIdEngineJNI.StringCollection_del(swigCPtr, this, key);
  }

  public synchronized void delete() {
    // A second call finds the handle already 0, so a manual delete followed by finalize frees the
    // map only once.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_StringCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return jniSmartIdEngineJNI.StringCollection_empty(swigCPtr, this);
  }

  public void finalize() {
    delete();
  }

  public String get(String key) {
    return jniSmartIdEngineJNI.StringCollection_get(swigCPtr, this, key);
  }

  public boolean has_key(String key) {
    return jniSmartIdEngineJNI.StringCollection_has_key(swigCPtr, this, key);
  }

  public void set(String key, String val) {
    jniSmartIdEngineJNI.StringCollection_set(swigCPtr, this, key, val);
  }

  public long size() {
    return jniSmartIdEngineJNI.StringCollection_size(swigCPtr, this);
  }

  public StringCollection() {
    this(jniSmartIdEngineJNI.new_StringCollection__SWIG_0(), true);
  }

  public StringCollection(StringCollection arg0) {
    // Passes arg0's handle, or 0 when arg0 is null, to build a new map that this wrapper owns
    // separately from arg0.
    this(jniSmartIdEngineJNI.new_StringCollection__SWIG_1(StringCollection.getCPtr(arg0), arg0), true);
  }

}
