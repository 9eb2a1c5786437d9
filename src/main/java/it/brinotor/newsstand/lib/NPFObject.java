/*
 * Plain data holder for one article: title, author, preview, PDF path, link, magazine title,
 * formatted rows, images and a numeric identifier, kept in package-private fields.
 */
package it.brinotor.newsstand.lib;

import java.util.Vector;

public class NPFObject {

	String title;
	String author;
	String preview;
	String pdfPath;
	String link;
	String titleMagazine;
	Vector<NDFFormattedText> rows;
	Vector<NDFImage> images;
	long identifier;
	
	/**
	 * Leaves the other fields null and identifier 0.
	 */
	public NPFObject(String title, String author, String preview) {
		this.title = title;
		this.author = author;
		this.preview = preview;
	}
	
	public NPFObject(String title, String pdfPath, String author, String link, String titleMagazine,String preview, Vector<NDFFormattedText> rows, Vector<NDFImage> images, long identifier) { 
		this.title = title;
		this.pdfPath = pdfPath;
		this.author = author;
		this.link = link;
		this.titleMagazine = titleMagazine;
		this.preview = preview;
		this.rows = rows;
		this.images = images;
		this.identifier = identifier;
	}
}
