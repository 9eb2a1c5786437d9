/*
 * Parses an article's XML with SAX and, when the document ends, stores the result on the context
 * as a new NDFObject. startElement clears the text buffer and reads attributes of DOCUMENT, IMAGE
 * and ITEM into fields, characters fills the buffer, and endElement combines that buffered text
 * with the fields just read. Texts and images pile up in two vectors that are handed to the
 * NDFObject once the document ends.
 */
package it.brinotor.newsstand.lib;

import it.brinotor.appcommons.Paths;

import java.io.File;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsStandLib_SaXml extends DefaultHandler{
	private NewsStandLib context;
	private Vector<NDFFormattedText> ndfTexts;
	private Vector<NDFImage>ndfImgs;
	/**
	 * Text is only buffered between a start tag and the next end tag; after an end tag, character
	 * data is dropped until another element starts.
	 */
	private boolean buffering=false;
	private String title,author,linkImg,link;
	private String mArticleID;
	private int id_image;
	private String rw;
	private int tipo,indice;
	private boolean nuovaLinea,principale;
	private String titleMag;
	private String pdfPath;
	private String didascalia,previewLink;


	/**
	 * Replaced with an empty buffer at every start tag, so at an end tag it holds only the text
	 * since the most recent start tag.
	 */
	private StringBuffer buff=null;
	public NewsStandLib_SaXml(NewsStandLib context,String idArticolo) {
		super();
		this.context=context;
		ndfTexts=new Vector<NDFFormattedText>();
		ndfImgs=new Vector<NDFImage>();
		mArticleID = idArticolo;
	}

	public void characters (char buf [], int offset, int len)
	{
		if(buffering)
			buff.append(buf, offset, len);
	}
	public void endDocument ()
	{
		// Called after all elements, so the vectors hold every kept text and image in document
		// order.
		context.ndfObject=new NDFObject(title,pdfPath,author,link,titleMag, previewLink,ndfTexts,ndfImgs, -1L);
	}

	public void endElement (String uri, String name, String qName)
	{
		// Relies on startElement having run first; buff is null until then.
		String data = buff.toString();
		
		if (data!=null){
			data.replace("&", "%$AND$%");
		}

		buffering=false;
		if (name.equals("PDF"))
		{
			this.pdfPath=data;
		}

		if (name.equals("ITEM"))
		{
			this.rw=data;
		}
		if (name.equals("IMAGE"))
		{
			// only images whose thumbnail has been extracted are kept
			String local = linkImg.substring(0, linkImg.length() - 4) + "_thumb.png";
			String finalPath = Paths.articlesPath + "/" + mArticleID + "/" + "toExp" + "/" + local;
			File thumb = new File(finalPath);
			if (thumb.exists())
			{
				didascalia=data;
				NDFImage img=new NDFImage(this.linkImg,this.id_image,didascalia);
				ndfImgs.add(img);
			}
		}
		// Uses the attribute values read at this ITEM's start tag; tipo and indice keep the
		// previous ITEM's values when absent or unparsable.
		if (name.equals("ITEM"))
		{
			NDFFormattedText txt=new NDFFormattedText(rw, tipo,nuovaLinea,this.indice,this.principale);
			ndfTexts.add(txt);
		}
	}

	public void startDocument ()
	{
	}



	public void startElement (String uri, String name, String qName, Attributes atts)
	{

		buff=new StringBuffer("");
		buffering=true;
		String value;
		if (name.equals("DOCUMENT"))
		{
			// getIndex gives -1 for a missing attribute and getValue(-1) returns null, so absent
			// attributes leave the field null.
			title=atts.getValue(atts.getIndex("TITLE"));
			if (title!=null)
				title.replace("&", "%$AND$%");
			author=atts.getValue(atts.getIndex("AUTHOR"));
			if (author!=null)
				author.replace("&", "%$AND$%");
			link=atts.getValue(atts.getIndex("LINK"));
			if (link!=null)
				link.replace("&", "%$AND$%");
			titleMag=atts.getValue(atts.getIndex("MAGAZINE_TITLE"));
			if (titleMag!=null)
				titleMag.replace("&", "%$AND$%");
			previewLink = atts.getValue(atts.getIndex("PREVIEW"));
			if(previewLink != null)
				previewLink.replace("&", "%$AND$%");
		}
		
		if (name.equals("IMAGE"))
		{
			linkImg=atts.getValue(atts.getIndex("path"));
			if (linkImg!=null)
				linkImg.replace("&", "%$AND$%");
			// No fallback: a missing or non-numeric index throws NumberFormatException out of the
			// callback.
			id_image=new Integer(atts.getValue(atts.getIndex("index")));
		}

		if (name.equals("ITEM"))
		{

			int index;
			index=atts.getIndex("TYPE");
			if (index>=0)
			{
				try {
					
					tipo=new Integer(atts.getValue(index));
				} catch (Exception e) {
				
				}
			}
			index=atts.getIndex("NEW_LINE");
			boolean newLine=false;
			if (index>=0)
			{
				try {
					
					// Only a positive integer sets the flag: "1" gives true, while "0" or "abc"
					// gives false.
					Integer n=new Integer(atts.getValue(index));
					if (n.intValue()>0)
						newLine=true;
				} catch (Exception e) {
					newLine=false;
				}
			}
			this.nuovaLinea=newLine;
			index=atts.getIndex("LINK_IMG");
			if (index>=0)
			{
				try {

					this.indice=new Integer(atts.getValue(index));
				} catch (Exception e) {
					
				}
			}
			// Only the exact value "SI" marks the item as main; absent or any other value gives
			// false.
			value=atts.getValue(atts.getIndex("ISMAIN"));
			if (value!=null)
				value.replace("&", "%$AND$%");
		
			if (value==null)
				{
				this.principale=false;
				}
			else
			{
				if (value.equals("SI"))
				{
					this.principale=true;
				}
				else
				{
					this.principale=false;
				}
			}

		}
		

		

	}

}
