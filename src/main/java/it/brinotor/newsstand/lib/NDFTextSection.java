package it.brinotor.newsstand.lib;

/**
 * Holds one HTML text section and flags whether it is the main one; the constructor leaves
 * textSize and textFont unset.
 */
public class NDFTextSection {
	public int textSize;
	public String textFont;
	public String htmlText;
	public boolean isMain;
	
	public NDFTextSection(String html, boolean main) {
		this.htmlText = html;
		this.isMain = main;
	}
	
}
