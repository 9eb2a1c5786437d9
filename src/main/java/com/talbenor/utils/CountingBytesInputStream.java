package com.talbenor.utils;

import java.io.IOException;
import java.io.InputStream;

public class CountingBytesInputStream extends InputStream
{

	private long mReaded = 0;
	/** The input stream */
	private InputStream mInStream;
	/**
	* Wrap the given input stream and count the bytes read through it.
	*
	* @param inStream the input stream
	*/
	public CountingBytesInputStream(final InputStream inStream)
	{
		mInStream = inStream;
	}

	@Override
	public int read() throws IOException
	{
		// Only bytes actually returned are counted; end of stream (-1) leaves the count unchanged.
		int resu = mInStream.read();
		if (resu >= 0)
			mReaded++;
		return resu;
	}

	/**
	* Close the inputStream and the object.
	*
	* @throws IOException if error occurs
	*/
	@Override
	public void close() throws IOException
	{
		super.close();
		mInStream.close();
	}

	/**
	* Skip.
	*
	* @param byteCount the byte count
	* @return the long
	* @throws IOException Signals that an I/O exception has occurred
	*/
	@Override
	public long skip(final long byteCount) throws IOException
	{
		// Skipped bytes go straight to the wrapped stream and are not added to the count.
		return mInStream.skip(byteCount);
	}


	/**
	 * Read bytes.
	 *
	 * @return the long
	*/
	public long readBytes()
	{
		return mReaded;
	}

	@Override
	public boolean markSupported()
	{
		return false;
	}
}
