/*
 * Serializable entry that holds a type code, a URL and a position; items are compared by URL
 * alone.
 */
package it.brinotor.myinfo;

import java.io.Serializable;

public class MyInfoItem implements  Serializable  
{
	
	private static final long serialVersionUID = 1624459206599673882L;

	private int position;
	private int type;
	private String url;
	
	/**
	 * Type codes meant for the type field, with values 0 to 8.
	 */
	public final static int INFO_RISE_SET 	= 0, 
					INFO_WIND 			  	= 1, 
					INFO_TIDE  				= 2,
					INFO_CURRENT 			= 3,
					INFO_SNOW_HEIGHT		= 4,
					INFO_SKIPASSOPEN		= 5,
					INFO_WEAHTER			= 6,
					INFO_LAST_KNOW_SNOW_H	= 7,
					INFO_OPEN_OR_CLOSE		= 8;
	
		
	public int getPosition() 
	{
		return position;
	}

	public int getType() 
	{
		return type;
	}

	public String getUrl() 
	{
		return url;
	}
	
	public MyInfoItem(final int type, final String url, final int position)
	{
		this.type = type;
		this.url  = url;
		setPosition(position);
	}
	
	/**
	 * Equality depends only on url, so two items with the same URL but a different type or
	 * position are equal. An argument whose url is null is equal only to the very same instance.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (!(o instanceof MyInfoItem))
			return false;
		
		final String url = ((MyInfoItem) o).getUrl();
		if (url == null)
			return false;
		else
			return url.equals(this.url);

	}

	public void setPosition(int position) 
	{

		this.position = position;
	}
}
