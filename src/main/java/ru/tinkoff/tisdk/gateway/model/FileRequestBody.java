/*
 * Streams a local file as an OkHttp request body. The length comes from File.length(), and the
 * media type comes from the file name's extension, looked up through FileType. Each writeTo call
 * opens a fresh stream on the file and copies all of its bytes into the sink.
 */
package ru.tinkoff.tisdk.gateway.model;

import java.io.File;
import java.io.FileInputStream;

import lombok.SneakyThrows;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import dagger.internal.Preconditions;

public class FileRequestBody extends RequestBody {

    public final File file;


    public FileRequestBody(File file) {
        Preconditions.checkNotNull(file);
        this.file = file;
    }



    private FileType getFileType(File file) {
        String fileName = file.getName();
        // Takes the text after the last dot, so "scan.v2.pdf" yields "pdf"; a name without a
        // dot yields a null extension.
        int p = fileName.lastIndexOf('.');
        String ext = p == -1 ? null : fileName.substring(p + 1);
        return FileType.parse(ext);
    }


    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        FileType fileType = getFileType(file);
        // An unknown or missing extension gives a null media type, which a RequestBody may return
        // to mean no content type.
        return fileType == null ? null : fileType.getMediaType();
    }

    public String getFileName() {
        return file.getName();
    }

    @SneakyThrows
    @Override
    public void writeTo(BufferedSink sink) throws java.io.IOException {
        Source source = null;
        try {
            source = Okio.source(new FileInputStream(file));
            sink.writeAll(source);
        } finally {
            // Runs whether or not the copy throws, so the file stream is released on failure too.
            Util.closeQuietly(source);
        }
    }
}
