/*
 * Serializable group of penalties found for one document. Document, type, title and owner name
 * live in an embedded PenaltiesRequest, and the getters read through it. isEqual treats two groups
 * as equal when their document, type and penalty count match.
 */
package ru.talrifen.mcp.api;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class PenaltyItems implements Serializable {

    /**
     * Not annotated for ORMLite; it travels inside the item through Java serialization when
     * PenaltiesGroup stores its lists.
     */
    PenaltiesRequest request = new PenaltiesRequest();
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private List<Penalty> penalties;
    @Expose(deserialize = false, serialize = false)
    @DatabaseField(generatedId = true)
    private long id;

    /**
     * The default item gets type 0, empty strings and a null penalty list.
     */
    public PenaltyItems() {
        request.setDocument("");
        request.setType(0);
        request.setTitle("");
        request.setFio("", "", "");
    }

    public PenaltyItems(String document, int type, List<Penalty> penalties, String title, String lastName,
                        String name, String patronymic) {
        request.setDocument(document);
        request.setType(type);
        request.setTitle(title);
        request.setFio(lastName, name, patronymic);
        this.penalties = penalties;

    }

    public PenaltyItems(String document, int type, List<Penalty> penalties) {
        this(document, type, penalties, "", "", "", "");
    }

    public String getTitle() {
        return request.getTitle();
    }

    public String getFio() {
        return request.getFio();
    }

    public String getDocument() {
        return request.getDocument();
    }

    public String getMaskedDocument() {
        return request.getMaskedDocument();
    }

    public int getType() {
        return request.getType();
    }

    public List<Penalty> getPenalties() {
        return penalties;
    }

    public void setPenalties(List<Penalty> penalties) {
        this.penalties = penalties;
    }

    public boolean compareDocuments(PenaltyItems pi) {
        // Both document and type must match, and document text is compared exactly, with no
        // masking.
        return pi.getDocument().equals(this.getDocument()) && pi.getType() == this.getType();
    }

    public boolean isEqual(PenaltyItems pi) {
        // Only the counts of penalties are compared, not their contents, and both lists must be
        // non-null.
        return this.compareDocuments(pi) && this.getPenalties().size() == pi.getPenalties().size();
    }

}
