package it.brinotor.utils;

import androidx.annotation.Keep;

/**
 * Mutable holder for a shared String reference.
 */
@Keep
public class StringRef {
    public String string;

    public StringRef() {
    }

    /**
     * Returns null until a value has been assigned to string.
     */
    @Override
    public String toString() {
        return string;
    }
}
