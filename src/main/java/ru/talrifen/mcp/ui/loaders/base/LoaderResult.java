package ru.talrifen.mcp.ui.loaders.base;

/**
 * What a loader's background work gave: its result, or the exception it failed with.
 */
public class LoaderResult<T> {

    /**
     * Exactly one constructor field is set. A null exception counts as success with a null result.
     */
    private final T result;
    private final Exception exception;

    public LoaderResult(T result) {
        this.result = result;
        this.exception = null;
    }

    public LoaderResult(Exception exception) {
        this.result = null;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
