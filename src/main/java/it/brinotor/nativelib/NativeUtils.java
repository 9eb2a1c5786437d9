package it.brinotor.nativelib;

/**
 * Native image reading for the files the platform decoder cannot read.
 */
public class NativeUtils {

    /**
     * The raw CMYK bytes of the image at path, scaled to fit maxWidth x maxHeight; its width and
     * height are written to size[0] and size[1].
     */
    public static native byte[] getRawData(String path, int[] size, int maxWidth, int maxHeight);
}
