/*
 * Serializable description of one penalty lookup: a document number, its numeric type, and an
 * optional title and owner name. The shorter constructors chain to the full one, filling in empty
 * strings, type 1 and id 0. getMaskedDocument groups the number for display.
 */
package ru.talrifen.mcp.api;

import java.io.Serializable;

import ru.talrifen.mcp.util.PersonalInfoUtil;

@Deprecated
public class PenaltiesRequest implements Serializable {
    /**
     * Fixed so that stored serialized copies, such as those kept in PenaltiesRequestButch lists,
     * stay readable.
     */
    static final long serialVersionUID = 1381784069061916497L;
    private String document;
    private int type;
    private String name;
    private String patronymic;
    private String lastName;
    private String title;
    private long id;

    public PenaltiesRequest() {
        this("", 1);
    }

    public PenaltiesRequest(String document, int type) {
        this(document, type, "", "", "", "");
    }

    public PenaltiesRequest(String document, int type, String title, String lastName, String name, String patronymic) {
        this(document, type, title, lastName, name, patronymic, 0);
    }

    public PenaltiesRequest(String document, int type, String title, String lastName, String name, String patronymic, long id) {
        this.document = document;
        this.type = type;
        this.name = name;
        this.lastName = lastName;
        this.patronymic = patronymic;
        // The title argument is stored as given, and setTitle can change it
        // later.
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPatronymic() {
        return patronymic;
    }

    public String getDocument() {
        return document;
    }

    public String getMaskedDocument() {
        String target = document;
        // Numbers of six or more characters are split as 2, 2 and the rest, so "1234567890"
        // becomes "12 34 567890"; five or fewer characters stay as they are. The document must be
        // non-null here.
        if (document.length() > 5) {
            target = new StringBuilder(document.substring(0, 2) + " " + document.substring(2, 4) + " " + document.substring(4, document.length())).toString();
        }
        return target;
    }

    /**
     * Returns the same value as getDocument.
     */
    public String getNumber() {

        return document;
    }

    public int getType() {
        return type;
    }

    public boolean isEmpty() {
        // Only an exact empty string counts as empty; a whitespace-only number does not.
        return document.equals("");
    }

    public String getFio() {
        // Name parts are passed surname first, then given name, then patronymic.
        return PersonalInfoUtil.generatefioWithSeparators(lastName, name, patronymic);
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFio(String lastName, String name, String patronymic) {
        this.lastName = lastName;
        this.name = name;
        this.patronymic = patronymic;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setType(int type) {
        this.type = type;
    }

}
