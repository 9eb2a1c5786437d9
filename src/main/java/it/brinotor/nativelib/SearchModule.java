package it.brinotor.nativelib;

import android.util.Log;

import galberio.NativeObject;
import galberio.navinterface.NavContext;

/**
 * Java side of the native search module. Status codes passed to callback are mapped onto
 * SearchStatus, and the matching peer ids go to the one registered listener.
 */
public class SearchModule  extends NativeObject {
   
    public SearchModule(final NavContext navContext) {
    	Log.e(TAG, "initSearch: " + Thread.currentThread().getName());
        mListener = null;
        initSearchModule(navContext);
    }

    private static final String TAG = "HCSSearch";

    /**
     * A null listener is rejected. Registering the same listener again is allowed. A different
     * listener throws until deregisterListener has cleared the current one.
     */
    public void registerListener(OnSearchResultsListener listener) throws SearchRegisterListenerException{
        if(listener==null){
            throw new SearchRegisterListenerException("Use deregisterListener instead");
        }
        if(mListener!=null && mListener!=listener){
            throw new SearchRegisterListenerException("A previous used listener haven't been deregistered");
        } 
        mListener = listener;
    }
    public void deregisterListener(){
        mListener = null;
    }
    
    private OnSearchResultsListener mListener;

    /**
     * Codes 1 to 6 map explicitly. 0 and any unknown code become Error. peers must not be null,
     * because its length is logged before anything else.
     */
    private void callback(int s,long[] peers){
        SearchStatus status;
        switch(s){
        	case 1:
				status = SearchStatus.Running;
				break;
        	case 2:
				status = SearchStatus.Completed;
				break;
        	case 3:
				status = SearchStatus.UserAbort;
				break;
        	case 4:
				status = SearchStatus.MaxResultsReached;
				break;
        	case 5:
				status = SearchStatus.UserSuspended;
				break;
        	case 6:
				status = SearchStatus.Starting;
				break;			
        	default:
			case 0:
				status = SearchStatus.Error;
			break;
        }
        Log.i(TAG, "Status: "+status.name()+" Peers no: "+peers.length);
        // With no listener registered, the batch is only logged and then dropped.
        if(mListener!=null)
        	mListener.onSearchResults(status,peers);
        
        // Runs only for Running (code 1), and only after the listener has been handed this batch.
        if(s == 1)
        	freeOldData();
    }
    
    public static class SearchRegisterListenerException extends Exception{
		SearchRegisterListenerException(String txt){
            super(txt);
        }
    }
    
    public static interface OnSearchResultsListener{
        public void onSearchResults(SearchStatus status,long[] idlist);
    }
    
    /**
     * Codes map through the switch in callback, not through ordinal, so reordering these constants
     * does not change that mapping.
     */
    public enum SearchStatus{
        Error,           // Various type of error stopped the search
        Running,         // Search in progress
        Completed,       // Search completed with no errors
        UserAbort,       // Search aborted by the user
        MaxResultsReached,// Search stopped for reached max results
        UserSuspended, 
        Starting
    };
    
    public static final int FIND_START_OF_WORD 	= 0;
	public static final int FIND_MID_OF_WORD	= 1;
	public static final int FIND_ANYWHERE 		= 2;
	public static final int FIND_BY_DISTANCE 	= 3;
	public static final int FIND_PARTIAL_RESULT	= 4;
	
    /**
     * Start searching the database.
     * @param namePattern
     * @param regionPattern
     * @param regionType
     * @param intersectionSearchMode
     * @param regionOffset
     */
    public native void search(String namePattern,String regionPattern,int regionType,int intersectionSearchMode,int regionOffset);
    
    /**
     * The number of results to ask for.
     * @return The number of max results to get from the search
     */
    public native long maxResults();
    /**
     * The maximum time before a new block of results is ready
     * @param msTiminigInterval time to wait in milliseconds
     * @param maxResults number of peers to wait for
     */
    public void configureRefreshOfResults(long msTiminigInterval,long maxResults){
    	// Forwards to the native overload with ltime fixed at 1.
    	configureRefreshOfResults(msTiminigInterval,maxResults,1);
    }
    
    public void configureRefreshOfResults(long msTiminigInterval){
    	// Defaults to waiting for 50 peers, with ltime 1.
    	configureRefreshOfResults(msTiminigInterval,50,1);
    }
    /**
     * The maximum time before a new block of results is ready
     * @param msTiminigInterval time to wait in milliseconds
     * @param maxResults number of peers to wait for
     * @param ltime
     */
    public native void configureRefreshOfResults(long msTiminigInterval,long maxResults,long ltime);
    public native void abortSearches();
    public native void setTypeOfSearch(int type);
    public native void setRegionFilterSubSet(int region);
    
    public native void start();
    public native void shutdown();
    public native void resume();
    public native void suspend();
    public native void freeOldData();
	@Override
	protected native void free();
	
	private native void initSearchModule(NavContext navContext);
}
