package com.c101416193190.ui;

/**
 * Receives a parsed server answer on the UI thread.
 */
interface ResultCallback {

    /**
     * result is the map from ResponseParser and is never null here. DataResultTask shows an error
     * in that case instead.
     */
    public abstract void onResult(Object result);
}
