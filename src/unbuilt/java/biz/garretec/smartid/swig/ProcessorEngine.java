/*
 * Java proxy for a native engine that is built from either a directory path or a configuration
 * byte buffer, with an optional enable_simd flag. The engine lists its processors by name, checks
 * whether a name exists, and runs a named processor over a StringFieldCollection. Each constructor
 * gives the proxy ownership, released once by delete() or finalize().
 */
package biz.garretec.smartid.swig;

public class ProcessorEngine {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ProcessorEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ProcessorEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jniSmartIdEngineJNI.delete_ProcessorEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ProcessorEngine(String blocks_dir, boolean enable_simd) {
    this(jniSmartIdEngineJNI.new_ProcessorEngine__SWIG_0(blocks_dir, enable_simd), true);
  }

  public ProcessorEngine(String blocks_dir) {
    this(jniSmartIdEngineJNI.new_ProcessorEngine__SWIG_1(blocks_dir), true);
  }

  public ProcessorEngine(byte[] engine_config_buf, boolean enable_simd) {
    this(jniSmartIdEngineJNI.new_ProcessorEngine__SWIG_2(engine_config_buf, enable_simd), true);
  }

  public ProcessorEngine(byte[] engine_config_buf) {
    this(jniSmartIdEngineJNI.new_ProcessorEngine__SWIG_3(engine_config_buf), true);
  }

  public static String GetVersion() {
    return jniSmartIdEngineJNI.ProcessorEngine_GetVersion();
  }

  public StringVector GetProcessorsNames() {
    // The returned StringVector is created with ownership true, so its own delete() or finalize()
    // frees the native list.
    return new StringVector(jniSmartIdEngineJNI.ProcessorEngine_GetProcessorsNames(swigCPtr, this), true);
  }

  /**
   * This method is static and needs no engine instance; a null collection is passed as address
   * zero.
   */
  public static StringVector GetKeys(StringFieldCollection strings) {
    return new StringVector(jniSmartIdEngineJNI.ProcessorEngine_GetKeys(StringFieldCollection.getCPtr(strings), strings), true);
  }

  public boolean HasProcessor(String name) {
    return jniSmartIdEngineJNI.ProcessorEngine_HasProcessor(swigCPtr, this, name);
  }

  /**
   * The result is wrapped with ownership true, so the caller's proxy frees it independently of
   * this engine.
   */
  public StringFieldCollection ProcessFields(String name, StringFieldCollection strings) {
    return new StringFieldCollection(jniSmartIdEngineJNI.ProcessorEngine_ProcessFields(swigCPtr, this, name, StringFieldCollection.getCPtr(strings), strings), true);
  }

}
