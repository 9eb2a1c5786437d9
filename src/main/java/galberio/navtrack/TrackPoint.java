/*
 * A serializable position sample that adds a timestamp cut to whole seconds, speed, depth,
 * bearing, GPS error, elapsed seconds, a bitmask of which readings are valid, and the device's
 * default time zone read when the point is built. writeObject and readObject write and read these
 * fields in one fixed order. Bearing comes last, so streams without it still load. compareTo
 * starts from Point3D's ordering, and a differing timestamp decides the result when both sides are
 * TrackPoints.
 */
package galberio.navtrack;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.TimeZone;

public class TrackPoint extends Point3D implements Serializable
{
	private boolean					afterPause		=	false;
	private long					time;
	private double					speed;
	private int						depth;
	private double					bearing;
	private int						gpsError;
	/**
	 * Bitmask built from the *_IS_VALID constants below. The four-argument constructor leaves it
	 * 0, and the full constructor stores the caller's value unchanged.
	 */
	private short					ValidationFlags;
	private long					elapsedSeconds;
	/**
	 * Both offsets are in seconds: the platform gives milliseconds, which setUpTimezone divides by
	 * 1000, e.g. 3600000 ms becomes 3600.
	 */
	private int						timeZoneOffset;
	private int						daylightOffset;
	private String					timeZoneName;
	private static final short		DEPTH_IS_VALID						= 0x0001 << 0;
	private static final short		SPEED_IS_VALID						= 0x0001 << 1;
	private static final short		BEARING_IS_VALID					= 0x0001 << 2;
	private static final short		WINDSPEED_IS_VALID					= 0x0001 << 3;
	private static final short		WINDBEARING_IS_VALID				= 0x0001 << 4;
	private static final short		TEMP_IS_VALID						= 0x0001 << 5;
	private static final short		GPSERROR_IS_VALID					= 0x0001 << 6;
	/**
	 * Covers bits 0 to 6, that is, every flag above.
	 */
	private static final short		ALL									= 0x007F;
	/**
	 * Depth, speed, bearing and GPS error bits: 0x01|0x02|0x04|0x40 = 0x47 (71). Wind speed, wind
	 * bearing and temperature are left out.
	 */
	public static final short		DEFAULT_FLAGS						= DEPTH_IS_VALID|SPEED_IS_VALID|BEARING_IS_VALID|GPSERROR_IS_VALID;

	public boolean isAfterPause()
	{
		return afterPause;
	}
	
	public short getValidationFlags()
	{
		return ValidationFlags;
	}

	public long getTime()
	{
		return time;
	}

	public double getSpeed()
	{
		return speed;
	}

	public double getBearing()
	{
		return bearing;
	}

	public int getGpsError()
	{
		return gpsError;
	}

	public int getDepht()
	{
		return depth;
	}

	public long getElapsedSeconds()
	{
		return elapsedSeconds;
	}
	public int getTimeZoneOffset() {
		return timeZoneOffset;
	}
	public int getDaylightOffset() {
		return daylightOffset;
	}
	public String getTimeZoneName() {
		return timeZoneName;
	}

	private void setTimeZoneInfo(int aTimeZoneOffset, int aDaylightOffset, String aTimeZoneName)
	{
	    timeZoneOffset = aTimeZoneOffset;
	    daylightOffset = aDaylightOffset;
	    timeZoneName   = aTimeZoneName;
	}

	/**
	 * Sets only position and time, so the time zone fields keep their defaults of 0 and null.
	 */
	private TrackPoint()
	{
		super(0, 0, 0);
		time							=	0;
	}

	/**
	 * Reads the default zone at the moment the point is made, so points made before and after a
	 * zone change carry different values. getDSTSavings gives the zone's DST amount whether or not
	 * DST is in effect right now.
	 */
	private void setUpTimezone() {
        TimeZone tmz    =   TimeZone.getDefault();
        timeZoneName    =   tmz.getID();
        timeZoneOffset  =   tmz.getRawOffset()/1000;
        // in MSEC
        daylightOffset  =   tmz.getDSTSavings()/1000;		
	}

	public TrackPoint(int x, int y, int z, long time)
	{
		super(x, y, z);
		// Truncates to whole seconds: 1234567 ms becomes 1234000. Integer division rounds toward
		// zero, so -1500 becomes -1000.
		this.time						=	(time/1000)*1000;
		speed							=	0.0;
		depth							=	0;
		bearing							=	0.0;
		gpsError						=	0;
		ValidationFlags					=	0;
		elapsedSeconds					=	0;
		setUpTimezone();

	}

	public TrackPoint(int x, int y, int z, long time, int depth, double speed, double bearing, int gpsError, short validationFlags, long elapsedSeconds)
	{
		super(x, y, z);
		this.time					= (time/1000)*1000;
		this.speed					= speed;
		this.depth					= depth;
		this.bearing				= bearing;
		this.gpsError				= gpsError;
		this.ValidationFlags		= validationFlags;
		this.elapsedSeconds			= elapsedSeconds;
		setUpTimezone();
	}

	/**
	 * When the stream has no data for this class, every field keeps its current value.
	 */
	private void readObjectNoData() throws ObjectStreamException
	{
	}

	/**
	 * The order of fields here must match readObject exactly, or every later field is read from
	 * the wrong bytes.
	 */
	private void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.writeLong(time);
		oos.writeDouble(speed);
		oos.writeInt(depth);
		oos.writeInt(gpsError);
		oos.writeShort(ValidationFlags);
		oos.writeLong(elapsedSeconds);
		oos.writeInt(timeZoneOffset);
		oos.writeInt(daylightOffset);
		oos.writeUTF(timeZoneName);
		// Written last, so points written before the bearing was kept still read.
		oos.writeDouble(bearing);
	}
	
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		time					=	ois.readLong();
		speed					=	ois.readDouble();
		depth					=	ois.readInt();
		gpsError				=	ois.readInt();
		ValidationFlags			=	ois.readShort();
		elapsedSeconds			=	ois.readLong();
		timeZoneOffset          =	ois.readInt();
		daylightOffset          =	ois.readInt();
		timeZoneName            =	ois.readUTF();
		try {
			bearing				=	ois.readDouble();
		} catch (EOFException e) {
			// Written before the bearing was kept: it stays 0.
		}
	}

	/**
	 * The timestamp replaces the Point3D result only when both are TrackPoints with different
	 * times. With equal times, the positional ordering from super stands.
	 */
	@Override
	public int compareTo(Point3D point3D)
	{
		int result = super.compareTo(point3D);
		
		if ((point3D instanceof TrackPoint))
		{
			long otherTime						=	((TrackPoint) point3D).getTime();
			if (time != otherTime)
				result							=	Long.compare(time, otherTime);
		}
		
		return result;
	}
}
