/*
 * Adds engine status enums to the mock tile manager's API, and the constructor only forwards the
 * context and size to it.
 */
package galberio.navnetwork;

import galberio.navinterface.NavContext;

/**
 * The tile manager the app uses: the API of galberio.mock.NavTileManager plus the engine's
 * status enums.
 */
public class NavTileManager extends galberio.mock.NavTileManager {

	public NavTileManager(NavContext context, int width, int height) {
		super(context, width, height);
	}

	public enum Download_Manager_Install_Status {
		DM_RUNNING,
		DM_FINISHED,
		DM_FINISHED_WITH_PENDING,
		DM_UNKNOWN;
		
		/**
		 * Maps 0, 1 and 2 to the first three states; any other code, negative ones included,
		 * becomes DM_UNKNOWN instead of throwing.
		 */
		public static Download_Manager_Install_Status fromInteger(int Status){
			 switch (Status) {
             	case 0:
	             	return DM_RUNNING;
	             case 1:
	             	return DM_FINISHED;
	             case 2:
	             	return DM_FINISHED_WITH_PENDING;
	             default:
	 				return DM_UNKNOWN;
			 }
			
		}
	};
	
	public enum userType { BASIC_USER, PREMIUM_USER };

	
}
