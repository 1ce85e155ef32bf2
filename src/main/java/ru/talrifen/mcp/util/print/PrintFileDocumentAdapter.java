/*
 * Hands an existing file to the Android print framework unchanged. onLayout reports the document
 * info given at construction. onWrite then streams the file's bytes into the printer's descriptor
 * in 8 KB chunks. Both steps honour the cancellation signal, and each reports exactly one outcome
 * to its callback.
 */
package ru.talrifen.mcp.util.print;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints a ready file (a receipt's PDF) as it is: the layout step reports the given document info,
 * the write step copies the file to the printer's output.
 */
public class PrintFileDocumentAdapter extends PrintDocumentAdapter {

    private final File file;
    private final PrintDocumentInfo documentInfo;

    public PrintFileDocumentAdapter(Activity activity, File file, PrintDocumentInfo documentInfo) {
        this.file = file;
        this.documentInfo = documentInfo;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // Every layout that is not cancelled reports the same document info and marks the content
        // as changed, whatever the attributes are.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            callback.onLayoutFinished(documentInfo, true);
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // try-with-resources closes both streams on every path, including the early return on
        // cancel.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                // Cancellation is checked before each chunk, so a cancelled print may already have
                // part of the file written.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                out.write(buffer, 0, read);
            }
            // The whole file is copied whatever pages were asked for, so all pages are reported as
            // written.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // A failure to open, read or write ends the job; the message passed on may be null.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
