// Stand-in for the Java binding of the native document-recognition engine (not available): one recognized text field.
package biz.garretec.smartid.swig;

public class StringField {
  private final String name;
  private final String value;
  private final double confidence;
  private final boolean accepted;

  public StringField(String name, String value, double confidence, boolean accepted) {
    this.name = name;
    this.value = value;
    this.confidence = confidence;
    this.accepted = accepted;
  }

  public String GetName() {
    return name;
  }

  public String GetUtf8Value() {
    return value;
  }

  public double GetConfidence() {
    return confidence;
  }

  public boolean IsAccepted() {
    return accepted;
  }
}
