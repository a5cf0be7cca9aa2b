/*
 * Generic one-method callback that hands a single value of type T to the listener.
 */
package com.raldenor.txsdk.utils;

public interface RaldeNorCallBackListener<T> {
    void onCallback(T data);
}
