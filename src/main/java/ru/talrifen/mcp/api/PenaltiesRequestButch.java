/*
 * Persisted batch of penalty requests, kept in two serialized lists by document type. Type 4
 * requests go to the car list and every other type goes to the driver list.
 * getPenaltiesRequestlist merges both into a fresh copy.
 */
package ru.talrifen.mcp.api;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable
@Deprecated
public class PenaltiesRequestButch {

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<PenaltiesRequest> penaltiesRequestlistCar = new ArrayList<>();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<PenaltiesRequest> penaltiesRequestlistDriver = new ArrayList<>();
    @Expose(deserialize = false, serialize = false)
    @DatabaseField(generatedId = true)
    private long id;

    public ArrayList<PenaltiesRequest> getPenaltiesRequestlist() {
        // Car requests come first; the list is new but shares the request objects.
        ArrayList<PenaltiesRequest> all = new ArrayList<>();

        all.addAll(penaltiesRequestlistCar);
        all.addAll(penaltiesRequestlistDriver);

        return all;
    }

    /**
     * Returns the live list, so callers that add to it change this object's stored content.
     */
    public ArrayList<PenaltiesRequest> getPenaltiesRequestlistCar() {
        return penaltiesRequestlistCar;
    }

    public ArrayList<PenaltiesRequest> getPenaltiesRequestlistDriver() {
        return penaltiesRequestlistDriver;
    }

    /**
     * Clears the old list before replacing it, unless the same list is passed in, so any caller
     * still holding a replaced list sees it emptied.
     */
    public void setPenaltiesRequestlistCar(ArrayList<PenaltiesRequest> penaltiesRequestlistCar) {
        if (this.penaltiesRequestlistCar != penaltiesRequestlistCar)
            this.penaltiesRequestlistCar.clear();
        this.penaltiesRequestlistCar = penaltiesRequestlistCar;
    }

    public void setPenaltiesRequestlistDriver(ArrayList<PenaltiesRequest> penaltiesRequestlistDriver) {
        if (this.penaltiesRequestlistDriver != penaltiesRequestlistDriver)
            this.penaltiesRequestlistDriver.clear();
        this.penaltiesRequestlistDriver = penaltiesRequestlistDriver;
    }

    public void addPenaltiesRequest(PenaltiesRequest pr) {
        // Only type 4 goes to the car list; types 3, 0 or any other value end up in the driver
        // list.
        if (pr.getType() == 4)
            penaltiesRequestlistCar.add(pr);
        else
            penaltiesRequestlistDriver.add(pr);
    }

    public void addPenaltiesRequest(String document, int type) {
        // Builds the request with an empty title and empty name parts, then files it by the same
        // type-4 rule.
        if (type == 4)
            penaltiesRequestlistCar.add(new PenaltiesRequest(document, type));
        else
            penaltiesRequestlistDriver.add(new PenaltiesRequest(document, type));

    }

}
