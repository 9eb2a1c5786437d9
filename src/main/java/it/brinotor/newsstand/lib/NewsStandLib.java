/*
 * Loads an NDF article from its extracted folder and renders its rows as HTML pages. openNDf first
 * makes the image thumbnails, then SAX-parses the folder's document.xml with a handler given this
 * instance, and returns the ndfObject field. htmlTransform walks the rows in order and passes each
 * row with its predecessor to addText, which emits the HTML for that one row. The previous row's
 * type is the state that decides whether a text paragraph is opened, continued or closed.
 */
package it.brinotor.newsstand.lib;

import android.util.Log;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class NewsStandLib {
	
	private final static String TAG = NewsStandLib.class.getSimpleName(); 
	
	public NDFObject ndfObject;

	public NewsStandLib() {}
	

	
	/**
	 * Changes textPrev.type, and the caller passes the previous row object itself, so rows in the
	 * payload are modified. Example: a TESTO row followed by a TITLE row of size 20 yields
	 * </p></font> and then <font size='20'><p align = 'left'><b>title</b></p></font>.
	 */
	public String addText(NDFFormattedText textPrev, NDFFormattedText for_cont_string, int defaultHTMLFONTSize, String textFont){
		String value = new String();
		  
		if((for_cont_string.type != NDFUtils.FONT_TYPE_TESTO
				&& for_cont_string.type != NDFUtils.FONT_TYPE_LINKT 
				&& for_cont_string.type != NDFUtils.FONT_TYPE_TEXTU)
					&& (textPrev.type == NDFUtils.FONT_TYPE_TESTO  
					&&  for_cont_string.type != textPrev.type)) {
			value=value+NDFUtils.PAR_CLOSE;
			value=value+NDFUtils.FONT_CLOSE;
			textPrev.type = for_cont_string.type;
		}
		
		// Must run before the opening block below, which sets textPrev to TESTO and would make
		// this block append the row a second time.
		if((for_cont_string.type == NDFUtils.FONT_TYPE_TESTO 
				&& textPrev.type == NDFUtils.FONT_TYPE_TESTO 
				&& for_cont_string.type == textPrev.type)) {
			value += for_cont_string.row;
			textPrev.type = NDFUtils.FONT_TYPE_TESTO;
		}
		
		if(for_cont_string.type == NDFUtils.FONT_TYPE_TESTO && 
				for_cont_string.type != textPrev.type) {
			value=value+	NDFUtils.FONT_OPEN.replace("%d", defaultHTMLFONTSize+"");
			value=value + NDFUtils.PAR_OPEN;
			value+=for_cont_string.row;
			textPrev.type = NDFUtils.FONT_TYPE_TESTO;
		} 
		
		if(for_cont_string.type == NDFUtils.FONT_TYPE_LINKT) {
			value +=NDFUtils.RIF_OPEN.replace("%@", (for_cont_string.row.contains("http://"))? for_cont_string.row:"http://"+
					for_cont_string.row.trim().replace("\n", ""));
			value+=for_cont_string.row.trim().replace("\n","");
			value+=NDFUtils.RIF_CLOSE;
		}
		
		if(for_cont_string.type == NDFUtils.FONT_TYPE_TEXTU) {
			value+=NDFUtils.U_OPEN;
			value+=for_cont_string.row;
			value+=NDFUtils.U_CLOSE;
		} 
		
		if(for_cont_string.type == NDFUtils.FONT_TYPE_BLANK) {
			value=value+NDFUtils.PAR_OPEN;
			value+=NDFUtils.PAR_CLOSE;
			textPrev.type = for_cont_string.type;
		} 
		
		if( for_cont_string.type == NDFUtils.FONT_TYPE_TITLE || 
			for_cont_string.type == NDFUtils.FONT_TYPE_SUBTI 
				) {
			value=value+NDFUtils.FONT_OPEN.replace("%d", defaultHTMLFONTSize+"");
			value=value+NDFUtils.PAR_OPEN;
			value= value +"<b>"+ for_cont_string.row + "</b>";
			value=value+NDFUtils.PAR_CLOSE;
			value=value+NDFUtils.FONT_CLOSE;
			textPrev.type = for_cont_string.type;
		}
		return value;
 }
	
	
	
	/**
	 * Splits the rows into HTML documents, starting a new one each time isMain changes; sections
	 * after the first also get a head holding the payload title. An empty row list returns an
	 * empty vector.
	 */
	public Vector<NDFTextSection> htmlTransform(NDFObject payLoad, int defaultTextSize, String textFont) {
		Vector<NDFTextSection> ret =  new Vector<NDFTextSection>();
		String encondedString = new String();
		encondedString+=NDFUtils.HTML_OPEN;
		encondedString+=NDFUtils.BODY_OPEN;
		if (payLoad.getRows().size() >0) {
		boolean IS_MAIN_TEXT = payLoad.getRows().elementAt(0).isMain;
		// The first row is its own predecessor, so a leading TESTO row takes the continuation
		// branch in addText.
		NDFFormattedText textPrev = payLoad.getRows().elementAt(0);
		for(NDFFormattedText textFromFormatRow : payLoad.getRows()){
			int defaultHTMLFONTSize = defaultTextSize;
			  switch (textFromFormatRow.type){
			    case NDFUtils.FONT_TYPE_TITLE:
			      	// Titles double the base size and every other type adds 2, so a base of 12
			      	// gives 24 or 14.
			      	defaultHTMLFONTSize *= 2;
			      	break;
			    case NDFUtils.FONT_TYPE_TESTO:
			      	defaultHTMLFONTSize += 2;
			    	break;
			    case NDFUtils.FONT_TYPE_IMAGE:
			      	defaultHTMLFONTSize += 2;  
			      	break;
			    case NDFUtils.FONT_TYPE_SUBTI:
			      	defaultHTMLFONTSize += 2;
			    	break;
			    case NDFUtils.FONT_TYPE_TEXTU:
			      	defaultHTMLFONTSize += 2;
			    	break;
			    default:
			    	defaultHTMLFONTSize += 2;
			    }
			  
			if(IS_MAIN_TEXT != textFromFormatRow.isMain)  {
				encondedString+=NDFUtils.BODY_CLOSE ;
				encondedString+=NDFUtils.HTML_CLOSE;
				ret.add(new NDFTextSection(encondedString,IS_MAIN_TEXT));

				encondedString = new String();
				encondedString+=NDFUtils.HTML_OPEN;
				encondedString+=NDFUtils.HEAD_OPEN;

				encondedString+=NDFUtils.TITLE_OPEN;
				encondedString+=payLoad.getTitle();
				encondedString+=NDFUtils.TITLE_CLOSE;

				encondedString+=NDFUtils.HEAD_CLOSE;
				encondedString+=NDFUtils.BODY_OPEN;					
				IS_MAIN_TEXT=textFromFormatRow.isMain;
				encondedString += addText(textPrev, textFromFormatRow,defaultHTMLFONTSize, textFont);
				
			}
			else {
				encondedString += addText(textPrev, textFromFormatRow,defaultHTMLFONTSize, textFont);  
			}	

			// The final section is closed on the row that equals lastElement, and only that
			// section gets textSize and textFont, set from that row's computed size.
			if(textFromFormatRow.equals ((payLoad.getRows().lastElement()))) {
				encondedString+=NDFUtils.BODY_CLOSE ;
				encondedString+=NDFUtils.HTML_CLOSE;
				NDFTextSection section = new NDFTextSection(encondedString,IS_MAIN_TEXT);
				section.textSize = defaultHTMLFONTSize; section.textFont = textFont;
				ret.add(section);
			}
			textPrev = textFromFormatRow;
		}
		}
		return ret;
	}
	
public NDFObject openNDf (String textFlow, String folder) {

		NDFUtils.createThumbs(folder);
	    

	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // The handler matches element names by local name, which only a namespace-aware parser fills in.
	    factory.setNamespaceAware(true);
        SAXParser parser = null;

 		try {
 			parser = factory.newSAXParser(); 			   
            parser.getXMLReader();
   		} catch (Exception e) {
   			Log.e(TAG, "Exc getting SAX parser: "+e.toString());
   		}
 		NewsStandLib_SaXml handler = new NewsStandLib_SaXml(this, folder);
 		try {
 			File docFile = new File(NDFUtils.XMLFOLDER.replace(NDFUtils.toSubstituteToInternalFolder, folder));
 		 	if(docFile.exists())
 		 	{
   			Log.v(TAG,"Apro  -  "+NDFUtils.XMLFOLDER.replace(NDFUtils.toSubstituteToInternalFolder + "/", folder));  
   			
   			parser.parse(docFile, handler);
   		 	}
 		}
 		catch(Exception e) {
 			Log.e(TAG, "Exc parsing NDF: "+e.toString());
 		}
	    // If document.xml is missing or parsing fails, the field keeps whatever value it already
	    // had.
	    return ndfObject;		

	}

}
