/*
 * Base class storing one reference, which is fixed at construction and exposed only to subclasses
 * through getReference.
 */
package com.valnezo.base.util;

/** Holds the reference a task works on (typically a WeakReference to a view), given when it is made. */
public abstract class WeakHolder<T> {
    private final T reference;

    protected WeakHolder(T reference) {
        this.reference = reference;
    }

    protected T getReference() {
        return reference;
    }
}
