/*
 * Holds an image id, text and an optional link for one item. The title field has no setter or
 * constructor argument, so getTitile always returns null.
 */
package ru.talrifen.tcsbase.model;

public class NewFeature {
    private String link;
    /**
     * Boxed, but both constructors take an int, so it is never null.
     */
    private Integer imageId;
    private String titile;
    private String text;

    public NewFeature(int imageId, String text) {
        this.imageId = imageId;
        this.text = text;
    }

    public NewFeature(int imageId, String text, String link) {
        this.imageId = imageId;
        this.text = text;
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public Integer getImageId() {
        return imageId;
    }

    public String getText() {
        return text;
    }

    public String getTitile() {
        return titile;
    }
}
