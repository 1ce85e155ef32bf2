package ru.talrifen.tcsbase.model.banner;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A banner of the side menu as the banners call gives it: title, text, image, the link it opens
 * with its extra parameters, and when it was stored.
 */
@DatabaseTable
public class McpBanner implements Serializable {

    /**
     * Generated by the database on insert, so each stored banner gets a new row even when its
     * content repeats.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String text;
    /**
     * Stored as a serialized blob, which is why Image must stay Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Image image;
    @DatabaseField
    private String href;
    @DatabaseField
    private String additionalParameters;
    @DatabaseField
    private long timestamp;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Image getImage() {
        return image;
    }

    public String getHref() {
        return href;
    }

    /**
     * False for both null and empty, so an empty string counts as no parameters.
     */
    public boolean hasAdditionalParameters() {
        return additionalParameters != null && !additionalParameters.isEmpty();
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The banner's picture by its address.
     */
    public static class Image implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
