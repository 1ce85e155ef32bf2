// Stand-in for Firebase Cloud Messaging (no push delivery here): a push message, received or to send.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
  private final String from;
  private final String messageId;
  private final Map<String, String> data;

  public RemoteMessage(Bundle bundle) {
    Map<String, String> values = new HashMap<>();
    for (String key : bundle.keySet()) {
      if (!"from".equals(key) && bundle.get(key) instanceof String) {
        values.put(key, bundle.getString(key));
      }
    }
    this.from = bundle.getString("from");
    this.messageId = null;
    this.data = values;
  }

  private RemoteMessage(String from, String messageId, Map<String, String> data) {
    this.from = from;
    this.messageId = messageId;
    this.data = data;
  }

  public String getFrom() {
    return from;
  }

  public String getMessageId() {
    return messageId;
  }

  public Map<String, String> getData() {
    return data;
  }

  public static class Builder {
    private final String to;
    private String messageId;
    private final Map<String, String> data = new HashMap<>();

    public Builder(String to) {
      this.to = to;
    }

    public Builder setMessageId(String messageId) {
      this.messageId = messageId;
      return this;
    }

    public Builder addData(String key, String value) {
      data.put(key, value);
      return this;
    }

    public RemoteMessage build() {
      // The to address is dropped and from stays null here, while the real builder keeps the
      // destination for getTo.
      return new RemoteMessage(null, messageId, new HashMap<>(data));
    }
  }
}
