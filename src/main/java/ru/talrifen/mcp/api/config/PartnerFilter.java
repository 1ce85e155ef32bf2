/*
 * Serializable holder for a single partner id string, readable only.
 */
package ru.talrifen.mcp.api.config;

import java.io.Serializable;

public class PartnerFilter implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

}
