/*
 * Mutable box holding a single value of type T, null until assigned.
 */
package com.zoho.desk.asap.asapdemo.util;

public class ValueHolder<T> {

    public T value;

    public ValueHolder() {
    }

}
