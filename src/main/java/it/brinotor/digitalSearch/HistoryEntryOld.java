/*
 * Holds one search-history record and serializes it through custom readObject and writeObject
 * methods. Both methods handle the fields in the same fixed order, optionally followed by the icon
 * as raw pixels. Any change to one method must be mirrored in the other. Two entries are equal
 * when name, category and position match.
 */
package it.brinotor.digitalSearch;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

public class HistoryEntryOld implements Serializable {

	public int x;
	public int y;
	public String name;
	public String category;
	public String telephoneNumber;
	public float distance;
	public int categoryID;
	public Bitmap icon;
	public boolean hasMoreDetails;
	public int	ugcStatus;
	public String url;

	/**
	 * Serial Version UID value
	 */
	private static final long serialVersionUID = -2118526723320834447L;

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		x = ois.readInt();
		y = ois.readInt();
		name = (String) ois.readObject();
		telephoneNumber = (String) ois.readObject();
		distance = ois.readFloat();
		category = (String) ois.readObject();
		categoryID = ois.readInt();
		hasMoreDetails = ois.readBoolean();
		ugcStatus = ois.readInt();
		url = (String) ois.readObject();
		int width = ois.readInt();

		// A negative width marks an entry saved without an icon
		if(width >= 0) {
			// The second int is the bitmap height. The pixel block is height times row bytes: with
			// 128 row bytes, a height of 32 reads 4096 bytes.
			int size = ois.readInt();
			// The config is restored by its enum name; a name that is not a Bitmap.Config constant
			// makes valueOf throw IllegalArgumentException.
			icon = Bitmap.createBitmap(width, size, Bitmap.Config.valueOf((String) ois.readObject()));
			ByteBuffer buffer = ByteBuffer.allocate(size * icon.getRowBytes());
			ois.readFully(buffer.array());
			icon.copyPixelsFromBuffer(buffer);
		} else icon=null;
   }
	
	

	
	/**
	 * Writes the fields and the icon pixels to the stream
	 * @param oos The ObjectOutputStream to use 
	 * @throws IOException 
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeInt(x);
		oos.writeInt(y);
		oos.writeObject(name);
		oos.writeObject(telephoneNumber);
		oos.writeFloat(distance);
		oos.writeObject(category);
		oos.writeInt(categoryID);
		oos.writeBoolean(hasMoreDetails);
		oos.writeInt(ugcStatus);
		oos.writeObject(url);
		if (icon!=null)
		{
			Bitmap.Config config = icon.getConfig();
			// A bitmap with no config is first copied to ARGB_8888 so a config name can be
			// written; the icon field is replaced by that copy.
			if (config == null)
			{
				config =  Bitmap.Config.ARGB_8888;
				Bitmap bitmapData = icon.copy(config, false);
				icon=bitmapData;
			}


			int width = icon.getWidth();
			int size = icon.getHeight();


			String buf = config.name();


			ByteBuffer buffer = ByteBuffer.allocate(size * icon.getRowBytes());
			icon.copyPixelsToBuffer(buffer);


			// The order is width, height, config name, then pixels, matching readObject.
			oos.writeInt(width);
			oos.writeInt(size);


			oos.writeObject(buf);

			oos.write(buffer.array());
		}
		else oos.writeInt(-1);

	}
	
	
	/**
	 * Check if an object is equal to this
	 */
	@Override
	public boolean equals(Object o) {

		try {
			// A null argument casts successfully and returns false on the next line. An object of
			// another class throws ClassCastException, which also yields false.
			HistoryEntryOld item = (HistoryEntryOld) o;
			if (item == null) return false;
			
			boolean isEqualName = (item.name == null ? name == null : item.name.equals(name));
			boolean isEqualCategory = (item.category == null ? category == null : item.category.equals(category));
			boolean isEqualPosition = (item.x == x && item.y == y );
			
			return (isEqualName && isEqualCategory && isEqualPosition); 
		} catch (ClassCastException e) {
			return false;
		}
	}
	
	/**
	 * toString method
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		 sb.append("name: ").append(name==null? "": name).append(" category ").append(category==null? "": category);
		 // Any non-zero ugcStatus is printed as isUgc true.
		 sb.append(" x ").append(x).append(" y ").append(y).append(" isUgc: ").append(ugcStatus != 0);
		 return  sb.toString();
	}

}
