/*
 * Queues named server operations and serialises them into one JSON array that is sent as a single
 * grouped request. Callers chain call(), then use buildRequestData() for the body and
 * buildTokens() for a lookup from key to signature. Both walk the same list in call order, and
 * neither clears it.
 */
package ru.talrifen.mcp.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupedRequestsBuilder {

	private final List<CallSignature> subRequests;

	public GroupedRequestsBuilder() {
		this.subRequests = new ArrayList<>();
	}

	@NonNull
	public GroupedRequestsBuilder call(@NonNull final String request, @NonNull final String key, @Nullable final String... params) {
		// Params are flat name/value pairs, so an odd count is rejected. Passing no params gives
		// an empty array, which still writes "params": {}.
		if (params.length % 2 != 0) {
			throw new IllegalArgumentException("Wrong params count = " + params.length);
		}
		subRequests.add(new CallSignature(request, key, params));
		return this;
	}

	@NonNull
	public Map<String, CallSignature> buildTokens() {
		// With a duplicate key, the later signature replaces the earlier one in this map, while
		// buildRequestData still emits both.
		final ArrayMap<String, CallSignature> tokens = new ArrayMap<>(subRequests.size());
		for (final CallSignature s : subRequests) {
			tokens.put(s.key, s);
		}
		return tokens;
	}

	@NonNull
	public String buildRequestData() {
		// For call("getX", "a", "id", "5") the result is [{"operation": "getX", "key": "a",
		// "params": {"id":"5"}}].
		final StringBuilder builder = new StringBuilder("[");
		for (int i = 0; i < subRequests.size(); i++) {
			final CallSignature signature = subRequests.get(i);
			builder.append("{\"operation\": \"").append(escape(signature.request)).append("\", ");
			builder.append("\"key\": \"").append(escape(signature.key));
			if (signature.params != null) {
				builder.append("\", \"params\": {");
				for (int j = 0; j < signature.params.length; j += 2) {
					final String paramName = signature.params[j];
					final String paramValue = signature.params[j + 1];
					builder.append("\"").append(escape(paramName)).append("\":\"").append(escape(paramValue)).append("\"");
					// A comma follows every pair but the last. With four entries, j = 0 gives 1 !=
					// 3 and adds one, and j = 2 gives 3 == 3 and adds none.
					if ((j + 1) != signature.params.length - 1) {
						builder.append(", ");
					}
				}
				builder.append("}}");
			} else {
				builder.append("\"}");
			}
			if (i != subRequests.size() - 1) {
				builder.append(",");
			}
		}
		builder.append("]");
		return builder.toString();
	}

	public boolean isEmpty() {
		return subRequests.isEmpty();
	}

	/**
	 * Escapes a value for use inside a JSON string literal: quote and backslash get a backslash,
	 * and common control characters get their short escapes.
	 */
	@Nullable
	private static String escape(@Nullable final String value) {
		if (value == null) {
			return null;
		}
		final StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			final char c = value.charAt(i);
			switch (c) {
				case '"':
					out.append("\\\"");
					break;
				case '\\':
					out.append("\\\\");
					break;
				case '\n':
					out.append("\\n");
					break;
				case '\r':
					out.append("\\r");
					break;
				case '\t':
					out.append("\\t");
					break;
				case '\b':
					out.append("\\b");
					break;
				case '\f':
					out.append("\\f");
					break;
				default:
					if (c < 0x20) {
						out.append(String.format("\\u%04x", (int) c));
					} else {
						out.append(c);
					}
			}
		}
		return out.toString();
	}

	public class CallSignature {

		@NonNull
		final String request;
		@NonNull
		final String key;
		@Nullable
		final String[] params;

		CallSignature(@NonNull final String request, @NonNull final String key, @Nullable final String[] params) {
			this.request = request;
			this.key = key;
			this.params = params;
		}

		@NonNull
		public String getRequest() {
			return request;
		}

		@NonNull
		public String getKey() {
			return key;
		}

		@Nullable
		public String[] getParams() {
			return params;
		}
	}
}
