/*
 * Confirms that a receipt PDF was saved and offers to open it in another app or, in print mode, to
 * print it. The file path is rebuilt from the documents directory, the app name and the file-name
 * extra. In open mode the button is replaced by a message when no app can view PDFs. Print mode
 * skips that check and hands the file name to the print adapter.
 */
package ru.talrifen.mcp.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import ru.talrifen.mcp.App;
import ru.talrifen.mcp.R;
import ru.talrifen.mcp.ui.BaseOnClickListener;
import ru.talrifen.mcp.ui.activity.base.McpBaseActivity;
import ru.talrifen.mcp.util.McpDeviceUtils;
import ru.talrifen.mcp.util.print.PrintUtils;

public class ReceiptDownloadedActivity extends McpBaseActivity {

    public static final String BUNDLE_TEXT = "bundle_text";
    public static final String BUNDLE_FILE_NAME = "bundle_file_name";
    public static final String BUNDLE_FOR_PRINT = "bundle_for_print";

    /**
     * Open mode: the button opens the saved PDF in a viewer app.
     */
    public static void start(Context context, String text, @Nullable String fileName) {
        Intent intent = new Intent(context, ReceiptDownloadedActivity.class);
        intent.putExtra(BUNDLE_TEXT, text);
        intent.putExtra(BUNDLE_FILE_NAME, fileName);
        context.startActivity(intent);
    }

    /**
     * Print mode: the same extras plus a flag that turns the button into a print action.
     */
    public static void startForPrint(Context context, String text, @Nullable String fileName) {
        Intent intent = new Intent(context, ReceiptDownloadedActivity.class);
        intent.putExtra(BUNDLE_TEXT, text);
        intent.putExtra(BUNDLE_FILE_NAME, fileName);
        intent.putExtra(BUNDLE_FOR_PRINT, true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_downloaded);
        TextView statusText = (TextView) _findViewById(R.id.status_text);
        statusText.setText(getIntent().getStringExtra(BUNDLE_TEXT));
        Button openFileButton = (Button) _findViewById(R.id.btn_open_file);
        TextView noPdfViewerText = (TextView) _findViewById(R.id.no_app_to_open_pdf_text);
        // Example: documents dir D, app name A and file name r.pdf give D/A/r.pdf.
        File file = new File(McpDeviceUtils.pathToDocumentDir() + "/" + App.getInstance().getString(R.string.app_name) + "/" + getIntent().getStringExtra(BUNDLE_FILE_NAME));
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        PackageManager packageManager = getPackageManager();

        if (getIntent().getBooleanExtra(BUNDLE_FOR_PRINT, false)) {
            openFileButton.setText(getString(R.string.payment_receipt_print));
            openFileButton.setOnClickListener(new BaseOnClickListener() {
                @Override
                public void _onClick(View v) {
                    doPrint(getIntent().getStringExtra(BUNDLE_FILE_NAME));
                }
            });
        } else {
            // A null result means no installed app handles PDFs, so the button is hidden and the
            // message is shown.
            if (intent.resolveActivity(packageManager) != null) {
                openFileButton.setOnClickListener(new BaseOnClickListener() {
                    @Override
                    public void _onClick(View v) {
                        startActivity(intent);
                        // Closes this screen after handing the file to the viewer.
                        ReceiptDownloadedActivity.this.finish();
                    }
                });
            } else {
                openFileButton.setVisibility(View.GONE);
                noPdfViewerText.setVisibility(View.VISIBLE);
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        }
    }

    /**
     * PrintManager needs KitKat. The job is named after the app, and null attributes leave the
     * print defaults in place.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void doPrint(String pathToFile) {
        // Printing runs only when PrintUtils.isAllowed() returns true.
        if (PrintUtils.isAllowed()) {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            String jobName = getString(R.string.app_name) + " Document";
            printManager.print(jobName, PrintUtils.getPrintAdapter(this, pathToFile), null);
        }
    }
}
