package com.eltator.ui;

/**
 * Result callback with a cancel flag and an optional label. cancel only sets the flag; onResult
 * does not read it, so whoever delivers results must check isCancelled.
 */
public abstract class ResultCallback<T> {
    private boolean cancelled = false;
    private String label;

    public abstract void onResult(int code, T result);

    public void cancel() {
        this.cancelled = true;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
