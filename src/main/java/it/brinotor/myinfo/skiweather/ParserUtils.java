/*
 * Static helpers for reading XML and its text values: DOM lookups by tag and attribute, plus
 * number, boolean and date parsing that fall back to a default or null instead of throwing.
 * parseDate splits a timestamp into space-separated tokens, rebuilds them as a string
 * SimpleDateFormat can read, and parses that.
 */
package it.brinotor.myinfo.skiweather;

import android.util.Log;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ParserUtils {
	
	private static final String TAG = ParserUtils.class.getSimpleName();
	
	/**
	 * Uppercase three-letter month names mapped to two-digit numbers; lookups are case-sensitive.
	 */
	public static final Map<String, String> months=new HashMap<String, String>();
	
	static {
		months.put("JAN", "01");
		months.put("FEB", "02");
		months.put("MAR", "03");
		months.put("APR", "04");
		months.put("MAY", "05");
		months.put("JUN", "06");
		months.put("JUL", "07");
		months.put("AUG", "08");
		months.put("SEP", "09");
		months.put("OCT", "10");
		months.put("NOV", "11");
		months.put("DEC", "12");
	}
	
	public static final String attr(Node n,String attrName) {
		// Throws if the node lacks that attribute, since getNamedItem then gives null.
		return n.getAttributes().getNamedItem(attrName).getNodeValue();
	}

	/**
	 * Searches direct children only and returns the first with that node name, or null.
	 */
	public static Node childOf(Node father,String tag) {
		Node ret=null;
		for (int i=0;i<father.getChildNodes().getLength();i++) {
			Node c=father.getChildNodes().item(i);
			if (tag.equals(c.getNodeName())) {
				ret=c;
				break;
			}
		}
		return ret;
	}

	/**
	 * Direct children only; returns an empty list when none match.
	 */
	public static List<Node> childrenOf(Node father, String tag) {
		List<Node> children=new ArrayList<Node>();
		for (int i = 0; i < father.getChildNodes().getLength(); i++) {
			Node c = father.getChildNodes().item(i);
			if (tag.equals(c.getNodeName())) {
				children.add(c);
			}
		}
		return children;
	}

	public static Node getDocument(InputStream file) {

		Node firstChild=null;

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(file);
			// Stays null when parsing fails, since every exception is swallowed.
			firstChild = doc.getFirstChild();
		} catch (Exception e2) {
		}

		return firstChild;

	}

	public static boolean parseBoolean(String bool, boolean defaultValue) {
		
		boolean toRet=defaultValue;
		
		try {
			// Any text other than "true" in any letter case, null included, gives false.
			toRet=Boolean.parseBoolean(bool);
		} catch (Exception e) {}
		
		return toRet;
		
	}

	// tokens: day-MON-year, hour.min.sec, AM/PM, +hh:mm zone
	public static Date parseDate(String date) {
		
		// Example: "05-JAN-14 10.30.00 PM +01:00" gives day 5, month 1, year 2014, hour 22, minute
		// 30, and offset parts "+", "01" and "00", rebuilt as "2014/1/5 22:30 +0100". A null date
		// throws in the tokenizer and returns null.
		Date toRet=null;
		
		try {
			
			// Hour and minute stay 0 when the time token is missing or has fewer than three
			// dot-separated parts.
			int day=0,month=0,year=0,hour=0,min=0;
			
			String mm="";
			String hh="";
			String z="";
			
			StringTokenizer st=new StringTokenizer(date, " ");
			
			int i=0;
			while (st.hasMoreElements()) {
				
				String s=st.nextToken();
				
				if (i==0) {
					StringTokenizer std=new StringTokenizer(s, "-");
					if (std.countTokens()>=3) {
						String d=((String)std.nextElement()).trim();
						d=d.replaceAll("[\n\r]", "");
						String m=((String)std.nextElement()).trim();
						m=m.replaceAll("[\n\r]", "");
						String y=((String)std.nextElement()).trim();
						y=y.replaceAll("[\n\r]", "");
						
						day=parseInt(d, 1);
						
						String ms=months.get(m);
						// Month names not in the table fall back to January.
						if (ms==null) ms="01";
						
						month=parseInt(ms, 1);
						
						// Two-digit years are read as 2000 onwards, e.g. "14" becomes 2014.
						if (y.length()==2)
							year=2000+parseInt(y, 0);
						else
							year=parseInt(y, 0);
					}
					
				} else if (i==1) {

					StringTokenizer stt=new StringTokenizer(s, ".");
					if (stt.countTokens()>=3) {
						String th=((String)stt.nextElement()).trim();
						th=th.replaceAll("[\n\r]", "");
						String tm=((String)stt.nextElement()).trim();
						tm=tm.replaceAll("[\n\r]", "");
						String ss=((String)stt.nextElement()).trim();
						ss=ss.replaceAll("[\n\r]", "");
						
						hour=parseInt(th, 0);
						min=parseInt(tm, 0);
						parseInt(ss, 0);
					}
					
				} else if (i==2) {
					
					// PM adds 12 except at 12 itself, so 12 PM stays 12 and 1 PM becomes 13.
					if (s.equalsIgnoreCase("PM")) {
						if (hour<12) {
							hour=hour+12;
						}
					} else if (s.equalsIgnoreCase("AM") && hour==12) {
						// "12 AM" is midnight.
						hour=0;
					}
					
				} else if (i==3) {
					
					StringTokenizer stzz=new StringTokenizer(s, ":");
					if (stzz.countTokens()>=2) {
						String stz=((String)stzz.nextElement()).trim();
						stz=stz.replaceAll("[\n\r]", "");
						mm=((String)stzz.nextElement()).trim();
						mm=mm.replaceAll("[\n\r]", "");
						// The offset hours are characters 1 and 2 after the sign, e.g. "+01" gives
						// sign "+" and hours "01". A shorter part throws, and the whole parse
						// returns null.
						hh=stz.substring(1, 3);
						z=stz.substring(0, 1);
						
						int secsZ=0;
						
						if (z.equals("+")) {
							secsZ=(parseInt(hh, 0)*3600)+(parseInt(mm, 0)*60);
						} else if (z.equals("-")) {
							secsZ=-((parseInt(hh, 0)*3600)+(parseInt(mm, 0)*60));
						}
						
					}
					
				}
				
				i++;
			}

			// Minutes are zero-padded, e.g. 5 becomes "05"; month, day and hour are not padded,
			// and SimpleDateFormat's numeric fields still read them.
			String ms=min<10?"0"+min:""+min;
			
			String str="";
			
			SimpleDateFormat sdf=null;
			// With a single token only the date is parsed, at midnight in the default time zone.
			// Otherwise the offset goes after the time; without a zone token it is empty and the
			// parse ends in null.
			if (i==1) {
				str=""+year+"/"+month+"/"+day;
				sdf=new SimpleDateFormat("yyyy/MM/dd");
				
			} else {
				
				str=""+year+"/"+month+"/"+day+" "+hour+":"+ms+" "+z+hh+mm;
				sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm Z");
				
			}
			
			try {
				toRet=sdf.parse(str);
			} catch (ParseException e) {
				Log.e(TAG, "Exc parsing actual date: "+e.toString());
			}
			
		} catch (Exception e) {
		}
		
		return toRet;
		
	}

	/**
	 * Returns fallback when the text cannot be parsed.
	 */
	public static Date parseDate(String date, Date fallback) {
		Date parsed=parseDate(date);
		if (parsed==null)
			parsed=fallback;
		return parsed;
	}

	public static double parseDouble(String dbl,double defaultValue) {
		
		double toRet=defaultValue;
		
		try {
			// Double.parseDouble throws on null too, so null text gives the default.
			toRet=Double.parseDouble(dbl);
		} catch (Exception e) {}
		
		return toRet;
		
	}

	public static int parseInt(String itg,int defaultValue) {
		
		int toRet=defaultValue;
		
		try {
			// Integer.parseInt throws on null as well, so null text gives the default.
			toRet=Integer.parseInt(itg);
		} catch (Exception e) {}
		
		return toRet;
		
	}


}
