/*
 * Maps header names to lists of value factories and flattens them, on first request, into an
 * unmodifiable name-to-value map. getHeaders uses double-checked locking on the volatile cache, so
 * generateHeaders runs at most once per instance even when several threads call it.
 * generateHeaders joins each name's non-empty values with commas and leaves out names whose joined
 * value is empty. DefaultHeaders is built once, when its class loads, and its map contains a
 * User-Agent entry only when the http.agent system property is non-empty.
 */
package ru.talrifen.cards;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A lazily built set of {@link String} headers.
 */
public final class LazyHeaders implements Headers {
  /** Default headers, built from the sanitized system user agent. */
  public static final class DefaultHeaders {
    public static final String USER_AGENT;
    public static final Map<String, List<HeaderFactory>> DEFAULT_HEADERS;
    public Map<String, List<HeaderFactory>> headers = DEFAULT_HEADERS;

    static {
      String agent = System.getProperty("http.agent");
      // A null or empty property is left as it is, and the check below then leaves the map without
      // a User-Agent entry.
      agent = !TextUtils.isEmpty(agent) ? sanitizeUserAgent(agent) : agent;
      USER_AGENT = agent;

      Map<String, List<HeaderFactory>> temp = new HashMap<>(2);
      if (!TextUtils.isEmpty(USER_AGENT)) {
        temp.put("User-Agent", Collections.<HeaderFactory>singletonList(
                new StringHeaderFactory(USER_AGENT)));
      }
      DEFAULT_HEADERS = Collections.unmodifiableMap(temp);
    }

    private static String sanitizeUserAgent(String header) {
      int length = header.length();
      StringBuilder b = new StringBuilder(header.length());
      for (int i = 0; i < length; i++) {
        char c = header.charAt(i);
        if ((c > '\u001f' || c == '\t') && c < '\u007f') {
          b.append(c);
        } else {
          b.append('?');
        }
      }

      return b.toString();
    }
  }

  public static final class StringHeaderFactory implements HeaderFactory {
    public final String value;

    public StringHeaderFactory(String value) {
      this.value = value;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof StringHeaderFactory) {
        StringHeaderFactory other = (StringHeaderFactory) o;
        return value.equals(other.value);
      }
      return false;
    }

    @Override
    public String toString() {
      return TextUtils2.newBuilder("StringHeaderFactory{value='").append(value).append('\'').append('}').toString();
    }

    @Override
    public int hashCode() {
      return value.hashCode();
    }
  }

  public final Map<String, List<HeaderFactory>> headers;
  /**
   * Written only inside the synchronized block; volatile makes the finished map visible to threads
   * that read it without the lock.
   */
  public volatile Map<String, String> cachedHeaders;

  public LazyHeaders(Map<String, List<HeaderFactory>> headers) {
    this.headers = Collections.unmodifiableMap(headers);
  }

  @Override
  public Map<String, String> getHeaders() {
    if (cachedHeaders == null) {
      synchronized (this) {
        // Checked a second time under the lock, so a thread that waited does not rebuild a map
        // another thread has already stored.
        if (cachedHeaders == null) {
          cachedHeaders = Collections.unmodifiableMap(generateHeaders());
        }
      }
    }
    return cachedHeaders;
  }

  public final Map<String, String> generateHeaders() {
    Map<String, String> result = new HashMap<>();

    for (Map.Entry<String, List<HeaderFactory>> entry : headers.entrySet()) {
      List<HeaderFactory> factories = entry.getValue();
      StringBuilder sb = new StringBuilder();
      for (int i = 0, size = factories.size(); i < size; i++) {
        // Every factory is cast to StringHeaderFactory, so any other HeaderFactory type throws
        // ClassCastException here.
        StringHeaderFactory factory = (StringHeaderFactory) factories.get(i);
        String header = factory.value;
        if (!TextUtils.isEmpty(header)) {
          sb.append(header);
          if (i != factories.size() - 1) {
            sb.append(',');
          }
        }
      }
      String value = sb.toString();
      // A name whose values are all empty gets no entry at all rather than an empty string.
      if (!TextUtils.isEmpty(value)) {
        result.put(entry.getKey(), value);
      }
    }

    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof LazyHeaders) {
      LazyHeaders other = (LazyHeaders) o;
      // Equality and hashCode depend only on the factory map, never on whether the cache has been
      // built.
      return headers.equals(other.headers);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return headers.hashCode();
  }

  @Override
  public String toString() {
    return TextUtils2.newBuilder("LazyHeaders{headers=").append(headers).append('}').toString();
  }
}
