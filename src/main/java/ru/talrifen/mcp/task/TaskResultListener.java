/*
 * Callback that receives a task's outcome as a boxed Boolean.
 */
package ru.talrifen.mcp.task;

public interface TaskResultListener
{
    public void onTaskResult(Boolean result);
}
