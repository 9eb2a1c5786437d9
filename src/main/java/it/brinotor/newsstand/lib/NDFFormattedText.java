/*
 * A plain holder whose fields are public and mutable, so a reader may see a type changed after
 * construction; the getters cover only row and type.
 */
package it.brinotor.newsstand.lib;

/**
 * One ITEM element of an article document: its text, its font type (NDFUtils.FONT_TYPE_*),
 * whether it starts a new line, the index of the image it links to and whether it belongs to the
 * main text. NewsStandLib changes type while building the HTML.
 */
public class NDFFormattedText {
	public String row;
	public int type;
	public boolean newLine;
	public int imageIndex;
	public boolean isMain;

	public NDFFormattedText(String row, int type, boolean newLine, int imageIndex, boolean isMain) {
		this.row = row;
		this.type = type;
		this.newLine = newLine;
		this.imageIndex = imageIndex;
		this.isMain = isMain;
	}

	public String getRow() {
		return row;
	}

	public int getType() {
		return type;
	}
}
