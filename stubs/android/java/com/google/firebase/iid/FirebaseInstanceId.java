// Stand-in for Firebase Instance ID (no push service here): a local instance id and tokens.
package com.google.firebase.iid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {
  private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

  private final String id = UUID.randomUUID().toString();
  private final Map<String, String> tokens = new HashMap<>();

  public static FirebaseInstanceId getInstance() {
    return INSTANCE;
  }

  public String getId() {
    return id;
  }

  public synchronized String getToken(String authorizedEntity, String scope) {
    String key = authorizedEntity + "/" + scope;
    String token = tokens.get(key);
    if (token == null) {
      // A local random UUID in this stub, unlike Firebase, which fetches the token from its
      // server.
      token = UUID.randomUUID().toString();
      tokens.put(key, token);
    }
    return token;
  }

  public synchronized void deleteToken(String authorizedEntity, String scope) {
    tokens.remove(authorizedEntity + "/" + scope);
  }
}
