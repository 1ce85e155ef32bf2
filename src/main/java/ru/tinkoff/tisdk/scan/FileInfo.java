/*
 * Immutable pair of a numeric id and a file extension, with getters and a debug toString.
 */
package ru.tinkoff.tisdk.scan;

import com.google.common.base.Preconditions;
import ru.tinkoff.tisdk.utils.StringUtilsKt;

public class FileInfo {

    public final long Id;
    public final String Extension;

    public FileInfo(long id, String extension) {
        Id = id;
        // Guava checkArgument throws IllegalArgumentException when the extension fails
        // StringUtilsKt.isNotBlank; the id has no check.
        Preconditions.checkArgument(StringUtilsKt.isNotBlank(extension));
        Extension = extension;
    }

    public String getExtension() {
        return Extension;
    }

    public long getId() {
        return Id;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
               "Id=" + Id +
               ", Extension='" + Extension + '\'' +
               '}';
    }
}
