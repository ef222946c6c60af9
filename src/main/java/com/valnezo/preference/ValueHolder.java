/*
 * Holds one value fixed at construction and returns that same reference from getValue; LocalStore
 * uses it to keep its SharedPreferences.
 */
package com.valnezo.preference;

public class ValueHolder<T> {
    //** Fields ****************************************************************

    private final T value;

    //** Constructors **********************************************************

    public ValueHolder(T holding) {
        this.value = holding;
    }

    //** Methods ***************************************************************

    public final T getValue() {
        return value;
    }
}
