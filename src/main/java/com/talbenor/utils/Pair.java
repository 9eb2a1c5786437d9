/*
 * Immutable holder of two values, read through the public fields a and b.
 */
package com.talbenor.utils;

/**
 * Two values kept together.
 */
public class Pair<A, B> {
    public final A a;
    public final B b;

    public Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
