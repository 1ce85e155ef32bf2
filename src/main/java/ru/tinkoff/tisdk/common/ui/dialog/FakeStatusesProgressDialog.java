/*
 * A progress dialog that steps through a list of status texts, showing each one for its duration
 * before moving on to the next. The list travels in the fragment arguments as a serializable
 * value. onCreateDialog reads it back and starts the chain through the handler. Each step
 * schedules the next one only while the dialog is still showing.
 */
package ru.tinkoff.tisdk.common.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Queue;

public class FakeStatusesProgressDialog extends ProgressDialog {

    public static final String ARG_STATUSES = "ARG_STATUSES";

    public Handler handler = new Handler();
    public Queue<FakeStatus> fakeStatuses;

    public FakeStatusesProgressDialog() {
    }

    public static FakeStatusesProgressDialog getInstance(LinkedList<FakeStatus> statuses) {
        FakeStatusesProgressDialog dialog = new FakeStatusesProgressDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STATUSES, statuses);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (getArguments() != null) {
            // getInstance stores a LinkedList, which implements Queue, so poll hands the statuses
            // out in insertion order.
            this.fakeStatuses = (Queue<FakeStatus>) getArguments().getSerializable(ARG_STATUSES);
            // Posted rather than called directly, so the first setMessage runs after
            // onCreateDialog has returned.
            handler.post(this::postNextStatus);
        }

        return dialog;
    }

    private void postNextStatus() {
        if (fakeStatuses == null) return;

        FakeStatus fakeStatus = fakeStatuses.poll();
        if (fakeStatus != null) {
            setMessage(fakeStatus.text);
            // A duration of zero or less ends the chain and leaves that text on screen. With
            // durations 1000, 0 and 500, the second text stays and the third is never shown.
            if (fakeStatus.duration > 0) {
                handler.postDelayed(() -> {
                    // Checked again when the delay expires, so a dismissed dialog stops the chain.
                    if (getDialog() != null && getDialog().isShowing()) {
                        postNextStatus();
                    }
                }, fakeStatus.duration);
            }
        }
    }

    public static class FakeStatus implements Serializable {
        /**
         * Delay in milliseconds, as passed to postDelayed.
         */
        public long duration;
        public String text;

        public FakeStatus(long duration, String text) {
            this.duration = duration;
            this.text = text;
        }
    }

}
