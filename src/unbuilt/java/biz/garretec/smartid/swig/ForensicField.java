/*
 * Wraps a native forensic-field object at the address in swigCPtr, and forwards each getter to a
 * static call on jniSmartIdEngineJNI with that address and the wrapper itself. A wrapper either
 * takes an existing address with an ownership flag chosen by the caller, or asks the native side
 * for a new object, which it then owns. delete, called directly or from finalize, frees the native
 * object only when it is owned, and then zeroes the address.
 */
package biz.garretec.smartid.swig;

public class ForensicField {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ForensicField(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ForensicField obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public String GetAttribute(String name) {
    return jniSmartIdEngineJNI.ForensicField_GetAttribute(swigCPtr, this, name);
  }

  public StringVector GetAttributeNames() {
    // The returned vector wrapper is marked as owner, so its own delete frees that native vector.
    return new StringVector(jniSmartIdEngineJNI.ForensicField_GetAttributeNames(swigCPtr, this), true);
  }

  public StringCollection GetAttributes() {
    // The returned wrapper is marked as non-owner, so deleting it zeroes its address without
    // freeing the native collection.
    return new StringCollection(jniSmartIdEngineJNI.ForensicField_GetAttributes(swigCPtr, this), false);
  }

  public double GetConfidence() {
    return jniSmartIdEngineJNI.ForensicField_GetConfidence(swigCPtr, this);
  }

  public String GetName() {
    return jniSmartIdEngineJNI.ForensicField_GetName(swigCPtr, this);
  }

  public String GetValue() {
    return jniSmartIdEngineJNI.ForensicField_GetValue(swigCPtr, this);
  }

  public boolean HasAttribute(String name) {
    return jniSmartIdEngineJNI.ForensicField_HasAttribute(swigCPtr, this, name);
  }

  public boolean IsAccepted() {
    return jniSmartIdEngineJNI.ForensicField_IsAccepted(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native free, so a later call cannot free the same object
        // twice.
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_ForensicField(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public ForensicField() {
    this(jniSmartIdEngineJNI.new_ForensicField__SWIG_0(), true);
  }

  public ForensicField(String name, String value, boolean accepted, double confidence, StringCollection attributes) {
    this(jniSmartIdEngineJNI.new_ForensicField__SWIG_1(name, value, accepted, confidence, StringCollection.getCPtr(attributes), attributes), true);
  }

  public ForensicField(String name, String value, boolean accepted, double confidence) {
    this(jniSmartIdEngineJNI.new_ForensicField__SWIG_2(name, value, accepted, confidence), true);
  }

}
