package it.brinotor.keys;

/** Define here every key used to authenticate an application against a given service
 */
public class KeyConstants {
	/**
	 * Debug and release builds each authenticate with their own key.
	 */
	public static final String APPSEE_DEBUG_KEY 		= "YOUR_APPSEE_DEBUG_KEY";
	public static final String APPSEE_RELEASE_KEY 	= "YOUR_APPSEE_RELEASE_KEY";
}
