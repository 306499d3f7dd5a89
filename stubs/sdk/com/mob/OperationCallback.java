package com.mob;

/** Stand-in for MobSDK's generic completion callback. */
public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
