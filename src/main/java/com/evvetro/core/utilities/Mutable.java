/*
 * Holds one value that can be read and replaced after construction.
 */
package com.evvetro.core.utilities;

public class Mutable<T> {
  private T val;

  public Mutable (T t) {
    set(t);
  }

  public T get() {
    return val;
  }

  public void set(T t) {
    val = t;
  }
}
