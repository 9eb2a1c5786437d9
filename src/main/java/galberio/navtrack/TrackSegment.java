/*
 * Holds one stretch of a recorded track: its points, summary figures, a segment type and the map
 * objects attached to it. The private fill methods set the summary and append map objects, and the
 * type is chosen from an integer code. Difficulty is derived from the last map object's trail
 * difficulty name. getName falls back to one of two caller-supplied labels when no map object name
 * has been set.
 */
package galberio.navtrack;

import android.util.Log;

import com.google.common.collect.ImmutableList;

import it.brinotor.track.MapObjectInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class TrackSegment implements Serializable {
	private static final long serialVersionUID = -1482458854228047995L;

    private Vector<TrackPoint> points= new Vector<TrackPoint>();
    
	private String name="";
	private double  	 distance;
	private double  	 maxSpeed;
	private double  	 avgSpeed;
	private double  	 elevation;
	private long  		 elapsedTime	=0;
	private Vector<MapObjectInfo> listMapObjects = new Vector<MapObjectInfo>();

	
	private SegmentType type;

	public double getDistance() {
		return distance;
	}
	public double getMaxSpeed() {
		return maxSpeed;
	}
	public double getAvgSpeed() {
		return avgSpeed;
	}
	public SegmentType getType() {
		return type;
	}
	public double getElevation() {
		return elevation;
	}
	public long getElapsedTime() {
		return elapsedTime;
	}
	public long getPointCount() {
		return points.size();
	}
	
	/**
	 * Returns a snapshot that cannot be modified; later changes to the segment's points do not
	 * show in it.
	 */
	public List<TrackPoint> getPointsInsideSegment()
	{
		return ImmutableList.copyOf(points);
	}
	
    
    
    /**
     * Codes 0 to 3 map to Ascent, Descent, Horizontal and Stop. Any other code, such as 7 or -1,
     * gives Unknown.
     */
    private void fillSegmentDetails(double distance, long time, 
    		                        double maxSpeed, double avgSpeed, 
    		                        double elevation, int type)
    {
    	
    	 switch (type) 
		{
		case 0:
			this.type =SegmentType. Ascent;
			break;
		case 1:
			this.type =SegmentType. Descent;
			break;
		case 2:
			this.type =SegmentType. Horizontal;
			break;
		case 3:
			this.type =SegmentType.Stop;
			break;
		default:
			this.type =SegmentType.Unknown;
			break;
		}

 
    	this.distance=distance;
    	this.maxSpeed=maxSpeed;
    	this.avgSpeed=avgSpeed;
    	this.elapsedTime=time;
    	this.elevation=elevation;
    }
    
    public void setElevation(double elevation){
    	this.elevation=elevation;
    }
    
    /**
     * Each call appends one map object and overwrites the segment name, so the last name wins. A
     * null or empty value is stored as "default". key indexes MapObjDetail.values(), so a key
     * outside its range throws ArrayIndexOutOfBoundsException.
     */
    private void fillMapObject(String name, double distance, double elevation, int type, int source, int key, String value, String tempRecoveryString)
    { 	
    	MapObjectInfo mapObject = new MapObjectInfo();
 		mapObject.setName(name);
 		this.name=name;
 		mapObject.setSource(source);
 		String info=null;
 		if(value==null || value.isEmpty()){
 			info="default";
 		}
 		else{
 			info = value;
 		}
 		mapObject.setObjectInfos(MapObjectInfo.MapObjDetail.values()[key], info);
 		mapObject.setTempRecoveryString(tempRecoveryString);
 		mapObject.setType(type);
 		
 		listMapObjects.add(mapObject);
        }

    /**
     * Returns the live vector rather than a copy, so changes made by callers affect the segment.
     */
    public Vector<MapObjectInfo> getListOfMapObjectInfo(){
 	   Log.i("tracksegment", "listMapObjects size  = " +listMapObjects.size());
 	   return listMapObjects;
    }
    
    /**
     * Green gives 3, Blue 4, Red 5, Black 6, Black_Diamond 8, Double_Black_Diamond 9 and
     * Triple_Black_Diamond 10. Every other name, as well as null or empty, gives -1.
     */
    private int calculateDifficulty(String inName){
    	int res=-1;
    	 if(inName != null && !inName.isEmpty()){
    		 if(inName.equals("Tourist") || inName.equals("Amateur") || inName.equals("Expert") || inName.equals("High_Route")){
    			 res=-1;
    		 }
    		 else if(inName.equals("Green")){
    			 res=3;
    		 }
    		 else if(inName.equals("Blue")){
    			 res=4;
    		 }
    		 else if(inName.equals("Red")){
    			 res=5;
    		 }
    		 else if(inName.equals("Black")){
    			 res=6;
    		 }
    		 else if(inName.equals("Nursery")){
    			 res=-1;
    		 }
    		 else if(inName.equals("Black_Diamond")){
    			 res=8;
    		 }    		 
    		 else if(inName.equals("Double_Black_Diamond")){
    			 res=9;
    		 }    		 
    		 else if(inName.equals("Triple_Black_Diamond")){
    			 res=10;
    		 }    		 
    		 else
    			 res=-1;
    		 
    		 return res;
    	 }
    	 else
    		 return -1;
    }
    
    /**
     * Reads TRAIL_DIFFICULTY from the last map object only. With no map objects it passes
     * "default", which yields -1.
     */
    public int getDifficulty(){
		 int res=-1;
		 Vector<MapObjectInfo> listMapObj = getListOfMapObjectInfo();
		 if(listMapObj.size()>0){
			 String difficulty = (String) listMapObj.lastElement().getObjectInfos().get(MapObjectInfo.MapObjDetail.TRAIL_DIFFICULTY);
			 res=calculateDifficulty(difficulty);
		 }
		 else{
			 res=calculateDifficulty("default");
		 }
		 return res;
    }
    
    /**
     * A non-empty name from fillMapObject wins. Otherwise Ascent and Unknown give the ascent
     * label, while Descent, Horizontal, Stop or a type never set give the descent label.
     */
    public String getName(String ascent,String descent) {
    	if( !name.isEmpty())
    		return name;
    	else if(type == galberio.navtrack.TrackSegment.SegmentType.Ascent ||
     			type == galberio.navtrack.TrackSegment.SegmentType.Unknown  )
     		return ascent;
    	return descent;
    }

    public enum SegmentType  {
		Ascent,
		Descent,
		Horizontal,
		Stop,
		Unknown
	}


	
}
