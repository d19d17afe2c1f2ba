package com.dranoria;

/**
 * Work run by {@link TaskRunner}: onPrepare and, afterwards, onError and onFinish run on the main
 * thread; onExecute runs on a background thread.
 */
public abstract class BackgroundTask {

    protected void onPrepare() {
    }

    protected abstract void onExecute() throws Exception;

    /**
     * Called with the exception onExecute threw, before onFinish.
     */
    protected void onError(Exception exception) {
    }

    protected void onFinish() {
    }
}
