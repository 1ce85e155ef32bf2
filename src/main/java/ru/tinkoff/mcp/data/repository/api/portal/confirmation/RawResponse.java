package ru.tinkoff.mcp.data.repository.api.portal.confirmation;

import com.google.gson.JsonElement;

/**
 * The payload of a confirmation answer: the confirmed operation's own payload, kept as JSON for
 * the caller to read into its type.
 */
public class RawResponse {

    /**
     * Null when the answer has no payload key.
     */
    public JsonElement payload;
}
