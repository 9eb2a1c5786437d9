/*
 * Serializable description of a named point with a list of MyInfoItem entries; the coordinates are
 * stored as ints and exposed as a Point built on first use.
 */
package it.brinotor.myinfo;

import android.graphics.Point;

import java.io.Serializable;
import java.util.Vector;

public class MyInfoDescriptor  implements Serializable
{

	private static final long serialVersionUID = -104509401564408177L;

	private String name;
	private int x,  y;
	private Vector<MyInfoItem> items;
	
	/**
	 * Transient, so it is not serialized; after deserialization it is null, and getPosition
	 * rebuilds it from x and y.
	 */
	transient Point _point;
	
	public String getName()
	{
		return name;
	}
	
	public MyInfoDescriptor(final int x, final int y, final String name, final Vector<MyInfoItem> items)
	{
		this.items = items;
		this.x = x;
		this.y = y;
		
		// A null list is replaced by an empty one, so items is never null after construction.
		if (this.items == null)
			this.items = new Vector<MyInfoItem>();
		
		setName(name);
	}
	
	public Point getPosition() 
	{
		if(_point == null)
		{
			_point = new Point(x,y);
		}
			
		return _point;
	}
	
	public void setName(final String name) 
	{		
		this.name = name;
	}
	
	public static class StationInfo
	{
	}
}
