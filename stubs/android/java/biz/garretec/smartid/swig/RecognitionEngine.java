// Stand-in for the Java binding of the native document-recognition engine (not available): an engine that recognizes nothing.
package biz.garretec.smartid.swig;

public class RecognitionEngine {
  private final String bundlePath;

  public RecognitionEngine(String bundlePath) {
    this.bundlePath = bundlePath;
  }

  public static String GetVersion() {
    return "stand-in";
  }

  public SessionSettings CreateSessionSettings() {
    return new SessionSettings();
  }

  public RecognitionSession SpawnSession(SessionSettings settings) {
    return new RecognitionSession(settings);
  }

  public synchronized void delete() {
  }
}
