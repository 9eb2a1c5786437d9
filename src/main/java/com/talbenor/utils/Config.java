/*
 * Holds a parsed download description: a version and a list of files, each with a destination, a
 * checksum and parts that carry their own source, checksum and size; sizes add up from the parts
 * to the file and then to the whole config.
 */
package com.talbenor.utils;

import java.util.ArrayList;

class Config
{

	static String fileVersion;

	String version;
	ArrayList<File> file = new ArrayList<File>();

	static class File
	{
		String name;
		String md5;
		String dest;
		ArrayList<Part> part = new ArrayList<Part>();

		static class Part{
			String src;
			String md5;
			long size;
			public Part(String src, String md5,long size)
			{
				this.src = src;
				this.md5 = md5;
				this.size = size;
			}

		}
		public File(String src, String dest, String md5,long size)
		{
			// A null src gives a file with no parts yet, so only later part entries supply its
			// size.
			if(src!=null)
			part.add(new Part(src, md5,size));

			this.md5 = md5;
			this.dest = dest;
		}


		long getSize()
		{
			long size=0;
			for (Part pt : part)
			{
				// Zero or negative sizes, such as the -1 given for a missing size, add nothing:
				// parts of 100, -1 and 50 give 150.
				if(pt.size >0)
				size += pt.size;
			}
			return size;
		}

	}


	long getSize()
	{
		long size=0;
		for (File file : file)
		{
			size+=file.getSize();
		}
		return size;
	}

}
