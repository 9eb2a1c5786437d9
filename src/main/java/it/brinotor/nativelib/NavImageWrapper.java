/*
 * Allocates a direct pixel buffer and passes it, along with the image size, to native init;
 * getBuffer hands the same buffer to Java callers.
 */
package it.brinotor.nativelib;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import galberio.NativeObject;

public class NavImageWrapper extends NativeObject {
	
	private final int BYTE_FOR_PIXEL = 4;
	private ByteBuffer buffer;

	public ByteBuffer getBuffer() {
		return buffer;
	}
	
	private native void init(final int width,final int height,final Buffer buff);

	public NavImageWrapper(final int width, final int height){
		// Four bytes per pixel, so a 256 by 100 image takes 102400 bytes. Because the buffer is
		// direct, JNI code can reach its memory by address.
		buffer = ByteBuffer.allocateDirect(width * height * BYTE_FOR_PIXEL);
		init(width, height, buffer);
	}
	
	@Override
	public native void free();

}
