package ru.tinkoff.tisdk.gateway.model;

import okhttp3.MediaType;

/**
 * Supported upload types, matched by the media subtype rather than by the constant name.
 */
public enum  FileType {

    PDF ("application/pdf"),
    JPG ("image/jpeg"),
    JPEG ("image/jpeg"),
    /**
     * Its subtype is "vnd.wap.wbmp", so a ".bmp" extension never matches it.
     */
    BMP ("image/vnd.wap.wbmp"),
    PNG ("image/png"),
    /**
     * Its subtype is "tiff", so only a ".tiff" extension matches, not ".tif".
     */
    TIF ("image/tiff"),
    GIF ("image/gif");



    public final MediaType mediaType;

    FileType(String stringType) {
        mediaType = MediaType.parse(stringType);
    }

    /**
     * Returns the first type whose subtype equals the extension exactly; case matters, so "PDF"
     * fails, and null or no match returns null. JPG and JPEG share "jpeg", so JPG is always the
     * one returned.
     */
    public static FileType parse(String extension) {
        for (FileType fileType : values()) {
            if (fileType.mediaType.subtype().equals(extension)) return fileType;
        }
        return null;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
