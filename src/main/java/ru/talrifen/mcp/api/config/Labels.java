/*
 * Serializable holder for three label texts, read through getters, with value equality over two of
 * them.
 */
package ru.talrifen.mcp.api.config;

import java.io.Serializable;

public class Labels implements Serializable {

    private String authorization;
    private String identify;
    private String identifyNotes;

    public String getAuthorization() {
        return authorization;
    }

    public String getIdentify() {
        return identify;
    }

    public String getIdentifyNotes() {
        return identifyNotes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Labels)) {
            return false;
        }

        Labels labels = (Labels) o;

        // identifyNotes plays no part in equality or hashing; both compared fields must be
        // non-null or equals and hashCode throw.
        return authorization.equals(labels.authorization) && identify.equals(labels.identify);
    }

    @Override
    public int hashCode() {
        return authorization.hashCode() + identify.hashCode();
    }
}
