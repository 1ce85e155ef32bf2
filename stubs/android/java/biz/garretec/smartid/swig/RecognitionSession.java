// Stand-in for the Java binding of the native document-recognition engine (not available): a session whose every snapshot gives an empty result.
package biz.garretec.smartid.swig;

public class RecognitionSession {
  private final SessionSettings settings;

  public RecognitionSession(SessionSettings settings) {
    this.settings = settings;
  }

  public RecognitionResult ProcessYUVSnapshot(byte[] yuvData, int width, int height, ImageOrientation orientation) {
    return new RecognitionResult();
  }

  public RecognitionResult ProcessImageData(byte[] imageData, ImageOrientation orientation) {
    return new RecognitionResult();
  }
}
