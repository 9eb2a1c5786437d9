/*
 * Builds a Config from an XML description with a SAX handler. Each parse call makes a fresh
 * handler, parses the stream as UTF-8 and returns the config it filled. A config element sets the
 * required version, each file element appends a Config.File, and each part element appends a part
 * to the most recently added file; a part that comes before any file is dropped.
 */
package com.talbenor.utils;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DownloaderXmlHandler extends DefaultHandler
{

	public final String TAG="DOWNLOADERXMLHANDLER";
	Config config;



	private DownloaderXmlHandler()
	{
		config = new Config();
	}


	public static Config parse(InputStream in) throws UnsupportedEncodingException, IOException, SAXException
	{

		DownloaderXmlHandler downloaderXmlHandler = new DownloaderXmlHandler();
		Xml.parse(in, Xml.findEncodingByName("Utf-8"),  downloaderXmlHandler);

		return downloaderXmlHandler.config;
	}


	@Override
	@SuppressWarnings("unused")
	public void startElement(String uri, String localName, String qName,  Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);



		if (localName.equals("config"))
		{
			config.version = getStringFromAttribute(attributes, "version");

		}
		else if (localName.equals("file"))
		{
			// The src and md5 attributes are optional, while dest and version are required and
			// abort the parse when missing.
			String src = attributes.getValue("","src");
			String dest=getStringFromAttribute(attributes, "dest");
			String md5 = attributes.getValue("", "md5");
			// A static field is written, so each file element overwrites it and the last file's
			// version is what every Config sees.
			Config.fileVersion = getStringFromAttribute(attributes, "version");
			// A missing size becomes -1, which the size totals skip.
			long size = getLong(attributes, "size", -1);

			config.file.add(new Config.File(src, dest, md5,size));

		}
		else if (localName.equals("part"))
		{

			String src = attributes.getValue("","src");
			String md5 = attributes.getValue("","md5");
			long size = getLong(attributes, "size", -1);
			Log.d(TAG, "DEBUG in on startElement is a PART "+src+" "+md5+" "+size);

			if (config.file.size() > 0)
				config.file.get(config.file.size()-1).part.add(new Config.File.Part(src, md5,size));
		}


		String sss=null;


		Log.d(TAG, "DEBUG in on startElement "+sss);

	}

	private static String getStringFromAttribute(Attributes attrs, String name) throws SAXException
	{
		String value = attrs.getValue("", name);
		if (value == null)
		{
			throw new SAXException("Expected attribute " + name + "not found");
		}
		return value;
	}
	/**
	 * A present but non-numeric value throws NumberFormatException from Long.parseLong, which ends
	 * the parse.
	 */
	private static long getLong(final Attributes attributes, final String name, long defaultValue)
	{
		String v = attributes.getValue("",name);
		if (v == null)
		{
			return defaultValue;
		}
		return Long.parseLong(v);

	}
}
