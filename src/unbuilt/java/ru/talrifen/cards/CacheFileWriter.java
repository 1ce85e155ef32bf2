/*
 * Contract for writing a data value to a file with options, returning a boolean.
 */
package ru.talrifen.cards;

import java.io.File;

public interface CacheFileWriter<DataType> {
    boolean write(DataType data, File file, Options2 options);
}
