/*
 * Groups the integer codes exchanged with the network module: three enums, each with a lookup from
 * an int, and several classes of plain int constants. Each getByValue first tries the value as an
 * index into the declared constants and confirms the hit by comparing the stored value. It then
 * falls back to a linear scan. If nothing matches, it logs the value and returns a per-enum
 * default rather than null or an exception. The constant classes hold values only and have no
 * behaviour.
 */
package galberio.navnetwork;

import it.brinotor.utils.GRMNLog;

public final class NavNetworkCodes
{
    /**
     * Error codes are numbered 0 to 16 in declaration order, so each code's value equals its
     * position.
     */
    public enum NetworkErrorCode
    {
        NoError(0),
        ModuleNotConfigured(1),
        ModuleSuspended(2),
        PathNotSet(3),
        InvalidParameter(4),
        InvalidData(5),
        InternalError(6),
        NetworkError(7),
        ServerInternalError(8),
        JsonParseError(9),
        AuthError(10),
        CookieError(11),
        UserTokenError(12),
        AppTokenError(13),
        UnknownError(14),
        ConflictOperation(15),
        ResourceNotModified(16);

	    private int value;
	
	    private NetworkErrorCode (int value) 
	    {
	        this.value = value;
	    }
	
	    /**
	     * Maps an int to its error code. For example, 7 indexes lValues[7], which is NetworkError
	     * with value 7, so the fast path returns it. Values outside 0 to 16, such as -1 or 17,
	     * skip the index, find nothing in the scan, and give UnknownError after a log line.
	     */
	    public static NetworkErrorCode getByValue( int value )
	    {
            NetworkErrorCode[] lValues = NetworkErrorCode.class.getEnumConstants();

            // The bounds check stops negative or too-large values from indexing past the array.
            // The value check below accepts the shortcut only when position and value agree.
            if( value < lValues.length && value >= 0 )
            {
               NetworkErrorCode lErrorCode = lValues[ value ];
               if( lErrorCode.value == value )
               {
                  return lErrorCode;
               }
            }

            // Linear fallback, reached when the shortcut misses; it returns the first constant
            // whose value matches.
            for( NetworkErrorCode lErrorCode : lValues )
            {
               if( lErrorCode.value == value )
               {
                  return lErrorCode;
               }
            }

            GRMNLog.Companion.log( NetworkErrorCode.class.getSimpleName(), "No enum with value " + value );

            return NetworkErrorCode.UnknownError;
	    }
    }

    /**
    * Lists all possible network states
    */
    public enum NetworkRequestStatus
    {
        /**
         * Unknown takes -1 and is declared first, so every other status's value is one less than
         * its position. The index shortcut in getByValue therefore never matches, and the scan
         * does the work.
         */
        Unknown(-1), 
        Initiated(0),
        Started(1),
        Completed(2),
        Failed(3),
        Aborted(4),
        ConnectionClosed(5),
        ConnectionAborted(6);

	    private int value;

	    private NetworkRequestStatus (int value) 
	    {
	       this.value = value;
	    }

	    /**
	    * Get the enum corresponding to an integer value
	    *
	    * @param value    the integer value to be mapped into a NetworkRequestStatus enum
	    *
        * @return the corresponding NetworkRequestStatus
	    */
	    public static NetworkRequestStatus getByValue( int value )
	    {
            NetworkRequestStatus[] lValues = NetworkRequestStatus.class.getEnumConstants();

            // For example, value 2 indexes lValues[2], which is Started with value 1, so the check
            // fails and the loop below finds Completed. Value 0 indexes Unknown (-1), which is
            // also a miss.
            if( value < lValues.length && value >= 0 )
            {
               NetworkRequestStatus lErrorCode = lValues[ value ];
               if( lErrorCode.value == value )
               {
                  return lErrorCode;
               }
            }

            for( NetworkRequestStatus lErrorCode : lValues )
            {
               if( lErrorCode.value == value )
               {
                  return lErrorCode;
               }
            }

            // The scan finds -1 and returns Unknown without logging; any other unlisted value logs
            // and also yields Unknown.
            GRMNLog.Companion.log( NetworkRequestStatus.class.getSimpleName(), "No enum with value " + value );

            return NetworkRequestStatus.Unknown;
	    }
    }
    
    /**
    * Lists all possible FtpCommand result states
    */
    public enum FtpCommandResult
    {
        /**
         * FTP results run from 0 to 9 in declaration order, so getByValue's index shortcut hits
         * for every listed value.
         */
        NoFtpError(0),
        InvalidRequest(1),
        ConnectionOk(2),
        UnableToConnect(3),
        CommandError(4),
        RemoteFileNotFound(5),
        RequestTimeout(6),
        ConnectionAbortedByCallback(7),
        LoginError(8),
        UndefinedError(9);

	    private int value;

	    private FtpCommandResult (int value) 
	    {
	       this.value = value;
	    }

	    /**
	    * Get the enum corresponding to an integer value
	    *
	    * @param value    the integer value to be mapped into a FtpCommandResult
	    *
        * @return the corresponding FtpCommandResult
	    */
	    public static FtpCommandResult getByValue( int value )
	    {
            FtpCommandResult[] lValues = FtpCommandResult.class.getEnumConstants();

            if( value < lValues.length && value >= 0 )
            {
               FtpCommandResult lErrorCode = lValues[ value ];
               if( lErrorCode.value == value )
               {
                  return lErrorCode;
               }
            }

            for( FtpCommandResult lErrorCode : lValues )
            {
               if( lErrorCode.value == value )
               {
                  return lErrorCode;
               }
            }

            GRMNLog.Companion.log( FtpCommandResult.class.getSimpleName(), "No enum with value " + value );

            // An unlisted value maps to CommandError, not UndefinedError.
            return FtpCommandResult.CommandError;
	    }
    }
    
    public class NAVNET_APP_PLATFORM
    {
        public static final int ePLATFORM_IOS = 0;
        public static final int ePLATFORM_ANDROID = 1;
    };

    public class NAVNET_LANGUAGE
    {
        /**
         * Language codes start at 1; no constant here is 0.
         */
        public static final int eENGLISH_LANGUAGE = 1;
        public static final int eITALIAN_LANGUAGE = 2;
        public static final int eFRENCH_LANGUAGE  = 3;
        public static final int eGERMAN_LANGUAGE  = 4;
        public static final int eNORWEGIAN_LANGUAGE = 5;
        public static final int eDUTCH_LANGUAGE   = 6;
        public static final int eSPANISH_LANGUAGE = 7;
    };

    public class NAVNET_RESOURCE_TYPE
    {
        public static final int eNONE 			     = 0;
        public static final int eSKI_RESORT		     = 1;
        public static final int eGOLD3D_DATA		 = 2;
        public static final int eTILE		         = 3;
        public static final int eBRINOTOR_UGD_COVERAGE	   = 4;
        public static final int eDAM_DATASET		 = 5;
        public static final int eDAM_TILE		     = 6;
        public static final int eREGIONS_ARCHIVE     = 7;
        public static final int eBASEMAP_ARCHIVE     = 8;
        public static final int eGENERIC_FILE        = 9;
    };
    
    public class NAVNET_RESOURCE_OPERATION
    {
        public static final int eINSTALL   = 0;
        public static final int eUNINSTALL = 1;    
    };    

    public class NAVNET_APP_GROUP
    {
        /**
         * eUNKNOWN_APP_GROUP is 0 even though it is listed last; the known groups run from 1 to 4.
         */
        public static final int eMARINE_APP_GROUP 	       		= 1;
        public static final int eSKI_APP_GROUP		       		= 2;
        public static final int eFLY_APP_GROUP	        		= 3;
        public static final int eHIKE_AND_BIKE_APP_GROUP		= 4;
        public static final int eUNKNOWN_APP_GROUP	        	= 0;
    };
    
    public class NAVNET_REGIONS_GROUP
    {
        public static final int MOBILE           = 0;
        public static final int PLOTTER          = 1;
    };
    
    public class DWNLMGR_USER_TYPE
    {
    	public static final int BASIC_USER = 0;
    	public static final int PREMIUM_USER   = 1;
    };


    public class DWNLMGR_INSTALL_STATUS
    {
        public static final int RUNNING = 0;
        public static final int FINISHED = 1;
        public static final int FINISHED_WITH_PENDING = 2;
    };


    public class DWNLMGR_REQUEST_STATUS
    {
        /**
         * Two numbering ranges: 0 to 7 for the description and download phases, and 11 to 13 for
         * generic request events, with STATUS_NONE at 10 between them.
         */
        public static final int DESCRIPTION_REQUEST_STARTED = 0;
        public static final int DESCRIPTION_REQUEST_ENDED = 1;
        public static final int DESCRIPTION_REQUEST_ABORTED = 2;
        public static final int NOTHING_TO_DOWNLOAD = 3;
        public static final int DOWNLOAD_STARTED = 4;
        public static final int DOWNLOAD_ENDED = 5;
        public static final int DOWNLOAD_ABORTED = 6;
        public static final int SUSPENDED = 7;

        public static final int eREQ_STARTED = 11;
        public static final int eREQ_ENDED = 12;
        public static final int eREQ_ABORTED = 13;

        public static final int STATUS_NONE = 10;
    };
    
    public class DWNLMGR_STATUS_CODE
    {
        /**
         * Configuration results run 0 to 11, request outcomes 12 to 14, and error and partial
         * outcomes 15 to 23. eCONFIG_OK is the only success value among 0 to 11.
         */
        public static final int eCONFIG_OK          = 0;
        public static final int eSERVERADDRESS_INVALID = 1;
        public static final int eDEVICEID_INVALID      = 2;
        public static final int eBUNDLE_NAME_INVALID   = 3;
        public static final int eBUNDLEVERSION_INVALID = 4;
        public static final int eAPPREGION_INVALID     = 5;
        public static final int eLANGUAGE_INVALID      = 6;
        public static final int eIOSVERSION_INVALID    = 7;
        public static final int eDESTFOLDER_PATH_ERROR = 8;
        public static final int eAPPTOKEN_INVALID      = 9;
        public static final int eAPP_GROUP_INVALID	   = 10;
        public static final int eNOT_CONFIGURED	       = 11;
        public static final int eREQUEST_OK	           = 12;
        public static final int eREQUEST_REJECTED	   = 13;
        public static final int eREQUEST_INVALID 	   = 14;

        public static final int eINTERNAL_ERROR	       = 15;
        public static final int eNOTHING_TO_DO	       = 16;
        public static final int ePARTIAL_DOWNLOAD	   = 17;

        public static final int eCONNECTION_PROBLEM    = 18;
        public static final int eTIMEOUT_PROBLEM       = 19;
        public static final int eFILES_NOT_FOUND       = 20;
        public static final int eFILES_FORBIDDEN       = 21;
        public static final int eOUT_OF_REGIONS        = 22;
        public static final int eUNDEFINED_ERROR       = 23;
    };


}
