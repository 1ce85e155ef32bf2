/*
 * Wraps a native session state, and when built from a session index, registers this Java object
 * with it through director_connect. Name queries return an owned StringVector, while field-state
 * lookups return a non-owning IntegratedFieldState. The ownership flag can move between the Java
 * and native sides with swigReleaseOwnership and swigTakeOwnership, each of which also informs
 * native code through change_ownership.
 */
package biz.garretec.smartid.swig;

public class SessionState {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SessionState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SessionState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public StringVector GetIntegratedFieldStateNames() {
    return new StringVector(jniSmartIdEngineJNI.SessionState_GetIntegratedFieldStateNames(swigCPtr, this), true);
  }

  public int GetSnapshotsProcessed() {
    return jniSmartIdEngineJNI.SessionState_GetSnapshotsProcessed(swigCPtr, this);
  }

  public IntegratedFieldState GetStringFieldState(String string) {
    // Wrapped with false, so deleting the returned IntegratedFieldState never frees its native
    // memory.
    return new IntegratedFieldState(jniSmartIdEngineJNI.SessionState_GetStringFieldState(swigCPtr, this, string), false);
  }

  public boolean HasIntegratedFieldState(String string) {
    return jniSmartIdEngineJNI.SessionState_HasIntegratedFieldState(swigCPtr, this, string);
  }

  public void SetIntegratedFieldStates(IntegratedFieldStateCollection arg0) {
    jniSmartIdEngineJNI.SessionState_SetIntegratedFieldStates(swigCPtr, this, IntegratedFieldStateCollection.getCPtr(arg0), arg0);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_SessionState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void finalize() {
    delete();
  }

  public void swigDirectorDisconnect() {
    // Clearing ownership first makes the following delete only zero the handle, without freeing
    // the native object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // The Java flag and the change_ownership call are updated in the same step, so what delete
    // does matches what native code was told.
    swigCMemOwn = false;
    jniSmartIdEngineJNI.SessionState_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    jniSmartIdEngineJNI.SessionState_change_ownership(this, swigCPtr, true);
  }

  public SessionState(int sessionIndex) {
    this(jniSmartIdEngineJNI.new_SessionState(sessionIndex), true);
    jniSmartIdEngineJNI.SessionState_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
