package ru.tinkoff.core.model.config;

import java.io.Serializable;

/**
 * How the configuration checks an input field: a regular expression, the allowed length and a
 * description of the allowed characters.
 */
public class ValidationSchema implements Serializable {

    /**
     * A pattern string only; it is not compiled here.
     */
    private String regexp;
    private String allowedCharsDescription;
    /**
     * Both lengths are 0 when unset; nothing here checks that minLength is at most maxLength.
     */
    private int maxLength;
    private int minLength;

    public String getRegexp() {
        return regexp;
    }

    public void setRegexp(String regexp) {
        this.regexp = regexp;
    }

    public String getAllowedCharsDescription() {
        return allowedCharsDescription;
    }

    public void setAllowedCharsDescription(String allowedCharsDescription) {
        this.allowedCharsDescription = allowedCharsDescription;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }
}
