package com.mob;

/** Stand-in for MobSDK's operation callback: the result of an operation, or its failure. */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
