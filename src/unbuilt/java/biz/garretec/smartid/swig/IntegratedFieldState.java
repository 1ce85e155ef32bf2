/*
 * Wraps a native state object that exposes a terminal flag, read with IsTerminal and written with
 * SetIsTerminal through jniSmartIdEngineJNI. Objects made by either public constructor own their
 * native state, which delete frees once, or finalize frees if delete was never called.
 */
package biz.garretec.smartid.swig;

public class IntegratedFieldState {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IntegratedFieldState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntegratedFieldState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean IsTerminal() {
    return jniSmartIdEngineJNI.IntegratedFieldState_IsTerminal(swigCPtr, this);
  }

  public void SetIsTerminal(boolean is_terminal) {
    jniSmartIdEngineJNI.IntegratedFieldState_SetIsTerminal(swigCPtr, this, is_terminal);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_IntegratedFieldState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public IntegratedFieldState(boolean is_terminal) {
    this(jniSmartIdEngineJNI.new_IntegratedFieldState__SWIG_0(is_terminal), true);
  }

  public IntegratedFieldState() {
    // The no-argument form leaves the flag's starting value to the native constructor.
    this(jniSmartIdEngineJNI.new_IntegratedFieldState__SWIG_1(), true);
  }

}
