/*
 * Receives an asynchronous result: onSuccess with the value, or onFailure with the error.
 */
package com.fenbeno.pmf;

public interface AsyncCallback<T> {

    void onFailure(Throwable th);

    void onSuccess(T value);
}
