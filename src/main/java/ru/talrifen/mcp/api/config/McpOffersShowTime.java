/*
 * Serializable pair of days and number, both kept as strings, listed per key in McpOffersConfig.
 */
package ru.talrifen.mcp.api.config;

import java.io.Serializable;

public class McpOffersShowTime implements Serializable {

    private String days;

    private String number;

    public String getDays() {
        return days;
    }

    public String getNumber() {
        return number;
    }

}
