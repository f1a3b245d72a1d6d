package com.zenrirex.siddurlib.api;

/**
 * GeoNamesTask calls exactly one of these two methods per search.
 */
public interface ResultCallback<T> {
    //^ results acquired (non-empty)
    public void onResult(T result);

    //^ results acquired (but empty)
    public void onEmpty();
}
