/*
 * An immutable holder set once in the constructor; its index is the number that text items refer
 * to through imageIndex.
 */
package it.brinotor.newsstand.lib;

/**
 * One IMAGE element of an article document: its file (relative to the article's toExp folder),
 * its index in the article and its caption.
 */
public class NDFImage {
	private final String image;
	private final int index;
	private final String didascalia;

	public NDFImage(String image, int index, String didascalia) {
		this.image = image;
		this.index = index;
		this.didascalia = didascalia;
	}

	public String getImage() {
		return image;
	}

	public int getIndex() {
		return index;
	}

	public String getDidascalia() {
		return didascalia;
	}
}
