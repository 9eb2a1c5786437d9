/*
 * Abstract byte source whose nested subtypes only override toString. The concatenated and empty
 * forms return fixed text, and the byte-array form wraps an encoded text in ByteSource.wrap(...).
 * The sliced and char-source forms throw a NullPointerException.
 */
package com.google.common.io;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.Ascii;

import unnamed.DataClassHashHelpers;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class ByteSource {

    public static final class ConcatenatedByteSource extends ByteSource {

        @Override
        public final String toString() {
            // 4 plus 19 gives 23, exactly the length of the appended text, so the builder never
            // grows.
            int i = "null".length() + 19;
            StringBuilder stringBuilder = new StringBuilder(i);
            stringBuilder.append("ByteSource.concat(null)");
            return stringBuilder.toString();
        }

    }

    public final class SlicedByteSource extends ByteSource {
        @Override
        public final String toString() {
            throw null;
        }
    }

    public class AsCharSource extends CharSource {
        @Override
        public final String toString() {
            throw null;
        }
    }

    public static final class EmptyByteSource extends ByteArrayByteSource {

        @Override
        public final String toString() {
            return "ByteSource.empty()";
        }

    }

    public static class ByteArrayByteSource extends ByteSource {

        @Override
        public String toString() {
            String c = Ascii.c(BaseEncoding.b.a(null, 0));
            // The capacity c.length() + 17 covers the 16-character prefix and the closing
            // parenthesis.
            return DataClassHashHelpers.buildWithCapacity("ByteSource.wrap(", c, c.length() + 17, ")");
        }


    }
}
