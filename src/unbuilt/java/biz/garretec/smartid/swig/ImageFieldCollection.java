/*
 * Wraps a native collection of ImageField objects keyed by string, and sends each query and update
 * to jniSmartIdEngineJNI with the stored address and the wrapper itself. Passing the wrapper keeps
 * the Java object reachable while the native call runs. Ownership works as in the other wrappers
 * here: new or copied collections are owned and freed by delete, and adopted ones follow the flag
 * they were given.
 */
package biz.garretec.smartid.swig;

public class ImageFieldCollection {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ImageFieldCollection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageFieldCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear() {
    jniSmartIdEngineJNI.ImageFieldCollection_clear(swigCPtr, this);
  }

  public void del(String key) {
    jniSmartIdEngineJNI.ImageFieldCollection_del(swigCPtr, this, key);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_ImageFieldCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean empty() {
    return jniSmartIdEngineJNI.ImageFieldCollection_empty(swigCPtr, this);
  }

  @Override
  public void finalize() {
    delete();
  }

  public ImageField get(String key) {
    return new ImageField(jniSmartIdEngineJNI.ImageFieldCollection_get(swigCPtr, this, key), false);
  }

  public boolean has_key(String key) {
    return jniSmartIdEngineJNI.ImageFieldCollection_has_key(swigCPtr, this, key);
  }

  public void set(String key, ImageField obj) {
    jniSmartIdEngineJNI.ImageFieldCollection_set(swigCPtr, this, key, ImageField.getCPtr(obj), obj);
  }

  public long size() {
    return jniSmartIdEngineJNI.ImageFieldCollection_size(swigCPtr, this);
  }

  public ImageFieldCollection() {
    this(jniSmartIdEngineJNI.new_ImageFieldCollection__SWIG_0(), true);
  }

  /**
   * Builds a new native collection from the one behind other, and this wrapper owns it. A null
   * other passes address 0.
   */
  public ImageFieldCollection(ImageFieldCollection other) {
    this(jniSmartIdEngineJNI.new_ImageFieldCollection__SWIG_1(ImageFieldCollection.getCPtr(other), other), true);
  }

}
