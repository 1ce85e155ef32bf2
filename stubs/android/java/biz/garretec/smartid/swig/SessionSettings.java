// Stand-in for the Java binding of the native document-recognition engine (not available): session settings.
package biz.garretec.smartid.swig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionSettings {
  private final List<String> documentTypes = new ArrayList<>();
  private final Map<String, String> options = new HashMap<>();

  public void AddEnabledDocumentTypes(String documentTypeMask) {
    documentTypes.add(documentTypeMask);
  }

  public void RemoveEnabledDocumentTypes(String documentTypeMask) {
    if ("*".equals(documentTypeMask)) {
      documentTypes.clear();
    } else {
      documentTypes.remove(documentTypeMask);
    }
  }

  public StringVector GetEnabledDocumentTypes() {
    StringVector vector = new StringVector();
    for (String type : documentTypes) {
      vector.add(type);
    }
    return vector;
  }

  public void SetOption(String name, String value) {
    options.put(name, value);
  }
}
