package ru.tinkoff.tisdk.gateway.model;

import okhttp3.MediaType;

/**
 * Supported upload types, matched by the constant name or by the media subtype.
 */
public enum  FileType {

    PDF ("application/pdf"),
    JPG ("image/jpeg"),
    JPEG ("image/jpeg"),
    /**
     * Its subtype is "vnd.wap.wbmp"; a ".bmp" extension matches it by name.
     */
    BMP ("image/vnd.wap.wbmp"),
    PNG ("image/png"),
    /**
     * Its subtype is "tiff"; both ".tif" and ".tiff" extensions match.
     */
    TIF ("image/tiff"),
    GIF ("image/gif");



    public final MediaType mediaType;

    FileType(String stringType) {
        mediaType = MediaType.parse(stringType);
    }

    /**
     * Returns the first type whose name or subtype equals the extension, ignoring case; null or
     * no match returns null. JPG and JPEG share "jpeg", so JPG is returned for "jpeg".
     */
    public static FileType parse(String extension) {
        for (FileType fileType : values()) {
            if (fileType.name().equalsIgnoreCase(extension)
                    || fileType.mediaType.subtype().equalsIgnoreCase(extension)) return fileType;
        }
        return null;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
