/*
 * Runnable that hands a result to the target's handler. It always calls prepare first, then
 * removes the result when its payload value is null and applies it otherwise.
 */
package ru.talrifen.cards;

public final class ResultDispatchTask implements Runnable {
    public final DispatchTarget target;
    public final DispatchResult result;

    public ResultDispatchTask(DispatchTarget dispatchTarget, DispatchResult dispatchResult) {
        this.target = dispatchTarget;
        this.result = dispatchResult;
    }

    public final void run() {
        this.target.handler.prepare();
        if (this.result.payload.getValue() == null) {
            this.target.handler.remove(this.result);
        } else {
            this.target.handler.apply(this.result);
        }
    }
}
