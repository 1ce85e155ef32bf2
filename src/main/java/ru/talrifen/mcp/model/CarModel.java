/*
 * Holds a car model's name and its alternative names; the getters return the stored fields.
 */
package ru.talrifen.mcp.model;

import java.util.ArrayList;

public class CarModel {
    private String name;
    private ArrayList<String> synonyms;

    public String getName() {
        return name;
    }

    public ArrayList<String> getSynonyms() {
        return synonyms;
    }
}
