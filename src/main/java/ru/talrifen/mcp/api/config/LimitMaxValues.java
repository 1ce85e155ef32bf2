/*
 * Read-only pair of string values named authorized and unauthorized, compared by value.
 */
package ru.talrifen.mcp.api.config;

import java.io.Serializable;

public class LimitMaxValues implements Serializable {

    private String authorized;
    private String unauthorized;

    public String getAuthorized() {
        return authorized;
    }

    public String getUnauthorized() {
        return unauthorized;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LimitMaxValues)) {
            return false;
        }

        LimitMaxValues limitMaxValues = (LimitMaxValues) o;

        // Both strings must be non-null, because equals and hashCode call methods on them
        // directly; hashCode adds the two string hashes.
        return getAuthorized().equals(limitMaxValues.getAuthorized())
                && getUnauthorized().equals(limitMaxValues.getUnauthorized());
    }

    @Override
    public int hashCode() {
        return authorized.hashCode() + unauthorized.hashCode();
    }
}
