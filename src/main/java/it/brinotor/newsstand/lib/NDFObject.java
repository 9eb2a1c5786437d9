/*
 * Holds one article for the newsstand: its titles, author, PDF path, link, preview text, formatted
 * rows, images, text sections and a numeric identifier. The two constructors fill different
 * subsets of these fields. Each getter and setter reads or replaces the stored reference directly,
 * so a Vector returned by a getter is the same object this instance holds.
 */
package it.brinotor.newsstand.lib;

import java.util.Vector;

public class NDFObject {
	private String preview;
	private String title;
	private String titleMagazine;
	private String author;
	private String pdfPath;
	private String link;
	private Vector<NDFImage> images;
	private Vector<NDFFormattedText> rows;
	private Vector<NDFTextSection> sections;
	/**
	 * This field has no access modifier, so classes in the same package can read and write it
	 * directly as well as through setIdentifier.
	 */
	long identifier;

	
	/**
	 * Here subTitle is stored as author. Every other field stays null, and identifier stays 0.
	 */
	public NDFObject(String title, String subTitle, String preview) {
		this.title = title;
		this.author = subTitle;
		this.preview = preview;
	}
	
	/**
	 * Here subTitle becomes titleMagazine rather than author. sections stays null until
	 * setSections is called.
	 */
	public NDFObject(String title, String pdfPath, String author, String link, String subTitle, String preview, Vector<NDFFormattedText> rows, Vector<NDFImage> images, long identifer) {
		this.title = title;
		this.pdfPath = pdfPath;
		this.author = author;
		this.link = link;
		this.titleMagazine = subTitle;
		this.preview = preview;
		this.rows = rows;
		this.images = images;
		this.identifier = identifer;
	}

	public String getAuthor() {
		return author;
	}
	
	public long getIdentifier() {
		return identifier;
	}

	public Vector<NDFImage> getImages() {
		return images;
	}
	
	public String getLink() {
		return link;
	}
	
	public String getPdfPath() {
		return pdfPath;
	}
	
	public String getPreview() {
		return preview;
	}
	

	public Vector<NDFFormattedText> getRows() {
		return rows;
	}
	
	public Vector<NDFTextSection> getSections() {
		return sections;
	}

	public String getTitle() {
		return title;
	}
	
	public String getTitleMagazine() {
		return titleMagazine;
	}
	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}
	public void setImages(Vector<NDFImage> images) {
		this.images = images;
	}
	
	public void setLink(String link) {
		this.link = link;
	}
	
	public void setPdfPath(String pdfPath) {
		this.pdfPath = pdfPath;
	}
	
	public void setPreview(String preview) {
		this.preview = preview;
	}
	
	public void setRows(Vector<NDFFormattedText> rows) {
		this.rows = rows;
	}
	public void setSections(Vector<NDFTextSection> sections) {
		this.sections = sections;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTitleMagazine(String titleMagazine) {
		this.titleMagazine = titleMagazine;
	}
}
