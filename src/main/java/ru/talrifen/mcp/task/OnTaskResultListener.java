/*
 * Defines the callback for task outcomes, plus a map-backed result holder and a builder for it.
 * TaskResultParameters keeps the success flag under TASK_RESULT and any error text under
 * ERROR_MESSAGE in one HashMap, and callers add their own keys through getParameters(). The
 * builder wraps a single holder, so each create() or createSuccess() returns that same instance,
 * and later changes made through either show in both.
 */
package ru.talrifen.mcp.task;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public interface OnTaskResultListener {

    void onTackResult(@NonNull TaskResultParameters paramsBuilder);

    class TaskResultParameters {
        public static final String TASK_RESULT = "task_result";
        public static final String ERROR_MESSAGE = "error_message";

        @NonNull
        private final Map<String, Object> result = new HashMap<>();

        public TaskResultParameters() {
        }

        public void setStatus(boolean status) {
            result.put(TASK_RESULT, status);
        }

        public void setException(@NonNull Exception e) {
            result.put(TASK_RESULT, false);
            result.put(ERROR_MESSAGE, e.getMessage());
        }

        @NonNull
        public Map<String, Object> getParameters() {
            // Returns the live map, not a copy, so puts made by callers change this result.
            return result;
        }

        public boolean isSuccess() {
            // A holder with no status stored yet, for example one just created, counts as failed.
            return result.get(TASK_RESULT) != null && ((boolean) result.get(TASK_RESULT));
        }

        @Nullable
        public String getErrorMessage() {
            return (String) result.get(ERROR_MESSAGE);
        }
    }

    class TaskResultBuilder {
        @NonNull
        private final TaskResultParameters parameters = new TaskResultParameters();

        public TaskResultBuilder() {
        }

        @NonNull
        public TaskResultBuilder setStatus(boolean status) {
            parameters.setStatus(status);
            return this;
        }

        public TaskResultBuilder setException(Exception e) {
            parameters.setException(e);
            return this;
        }

        @NonNull
        public TaskResultParameters create() {
            return parameters;
        }

        @NonNull
        public TaskResultParameters createSuccess() {
            setStatus(true);
            return parameters;
        }

    }
}
