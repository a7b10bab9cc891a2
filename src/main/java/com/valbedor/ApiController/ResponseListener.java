/*
 * Receives a call's outcome: success, a thrown failure, or an error response.
 */
package com.valbedor.ApiController;

public interface ResponseListener<T> {
    void onSuccess(T t);

    void onFailure(Throwable th);

    void onError(T t);
}
