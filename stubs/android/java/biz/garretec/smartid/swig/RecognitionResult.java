// Stand-in for the Java binding of the native document-recognition engine (not available): a result with the fields it is given (none from the engine).
package biz.garretec.smartid.swig;

import java.util.LinkedHashMap;
import java.util.Map;

public class RecognitionResult {
  private final String documentType;
  private final Map<String, StringField> stringFields = new LinkedHashMap<>();

  public RecognitionResult() {
    this("");
  }

  public RecognitionResult(String documentType, StringField... fields) {
    this.documentType = documentType;
    for (StringField field : fields) {
      stringFields.put(field.GetName(), field);
    }
  }

  public String GetDocumentType() {
    return documentType;
  }

  public StringVector GetStringFieldNames() {
    StringVector vector = new StringVector();
    for (String name : stringFields.keySet()) {
      vector.add(name);
    }
    return vector;
  }

  public StringField GetStringField(String name) {
    StringField field = stringFields.get(name);
    if (field == null) {
      throw new RuntimeException("No string field " + name);
    }
    return field;
  }

  public SegmentationResultVector GetSegmentationResults() {
    return new SegmentationResultVector();
  }

  public MatchResultVector GetMatchResults() {
    return new MatchResultVector(0, false);
  }
}
