/*
 * Serializable key and value string pair, exposed through getters only, with no setters.
 */
package ru.talrifen.mcp.api.config;

import java.io.Serializable;

public class TransferCommentTagSubstitution implements Serializable {

    private String value;

    private String key;

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

}
