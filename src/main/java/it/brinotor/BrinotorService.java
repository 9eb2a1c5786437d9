package it.brinotor;

import android.app.Service;

/** Base of the app's own started services. */
public abstract class BrinotorService extends Service {
}
