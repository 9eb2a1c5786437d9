/*
 * Keeps a list of recent search results backed by a text file, with one item per line in the form
 * x|y|name|category|categoryId|url. The constructor creates the file if it is missing and loads
 * it. addItem and clearItems change only the in-memory list, which reaches the file only when
 * saveItemsOnFile is called.
 */
package it.brinotor.digitalSearch;

import android.util.Log;

import it.brinotor.common.NavItem;
import it.brinotor.common.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class RecentSearch {
	private File recentDb;
	private Vector<NavItem> items;
	private final String TAG="RECENTSEARCH";
	public RecentSearch(String dbPath){
		recentDb= new File(dbPath);
		items= new Vector<NavItem>();
		if(!recentDb.exists()){
			try {
				recentDb.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, "IOExc creating recent search file: "+ e.toString());
			}
		}
		fillItems();
	}

	public Vector<NavItem> getItems(){
		return this.items;
	}

	private void fillItems(){
		BufferedReader br=null;

		try {
			br = new BufferedReader(new FileReader(recentDb));
			String item;
			// Reading stops at the first line that fails to parse; the items already read stay in
			// the list.
			while( br.ready() ){
				item=br.readLine();
				items.add(buidItemFromString(item));
			}
		} catch (Exception e) {
			Log.e(TAG, "Exc reading recent search file: "+ e.toString());
		}finally{
			Utils.closeSafe(br);
		}


	}

	private NavItem buidItemFromString(String item) {
		// StringTokenizer skips empty fields, so a saved line without a url, such as
		// 10|20|Bar|food|3|, yields five tokens. The sixth nextToken call then throws, and the
		// item is built with a null url and icon -1.
		StringTokenizer tok = new StringTokenizer(item, "|");
		int x = Integer.parseInt(tok.nextToken());
		int y = Integer.parseInt(tok.nextToken());
		String name = tok.nextToken();
		String cat =  tok.nextToken();
		int catId = Integer.parseInt(tok.nextToken());
		String url = null;
		try {
			url = tok.nextToken();
		} catch (Exception e) {
			return new NavItem(x, y, -1, name, cat, catId, null, -1);
		}
		int iconId = Utils.findIconIdForCat(catId, cat, Utils.getCodeFromURL(url));
		return new NavItem(x, y, -1, name, cat, catId, url, iconId);
	}

	public void saveItemsOnFile(){
		BufferedWriter writer= null;
		try {
			writer = new BufferedWriter(new FileWriter(recentDb));
			// Overwrites the whole file, with no newline after the last line; only the first url
			// of each item is written.
			for(int i=0;i<items.size();i++){
				NavItem item=items.elementAt(i);
				String toWrite= String.format("%d|%d|%s|%s|%d|",item.getX(),item.getY(),
										item.getName(),item.getCategory(),item.categoryId);
				if(item.urls !=null && !item.urls.isEmpty())
					toWrite+=item.urls.firstElement();
				 writer.write(toWrite);
				 if(i != items.size()-1)
				       writer.newLine();
			}
			writer.flush();

		} catch (IOException e) {
			Log.e(TAG, "IOExc saving search items: "+ e.toString());
		}finally{
			Utils.closeSafe(writer);
		}
	}

	public void clearItems(){
		items.removeAllElements();
	}

	public void addItem(NavItem item){
		boolean alreadyExists=false;

		// An item with the same name, x and y as a stored one is ignored; otherwise it goes to the
		// front, and the last item is dropped once the list holds more than ten.
		for(int i=0;i<items.size();i++){
			Log.e(TAG, "item "+ item.getName());
			if(item.getName().equals(items.elementAt(i).getName()) &&
					item.getX() == items.elementAt(i).getX() && item.getY() == items.elementAt(i).getY()){
				alreadyExists=true;
			}
		}
		if(!alreadyExists){
			items.add(0, item);
			if(items.size()>10)
				items.remove(items.size()-1);
		}
	}


}
