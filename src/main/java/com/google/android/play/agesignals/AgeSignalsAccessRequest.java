package com.google.android.play.agesignals;

import android.app.Activity;

public abstract class AgeSignalsAccessRequest {

  /**
   * Creates a {@link Builder} for {@link AgeSignalsAccessRequest}s.
   */
  public static Builder b() {
    // Returns a new builder on every call, so settings made on one builder never reach another
    // request.
    return new zzk();
  }

  /** Returns the activity of this request. */
  public abstract Activity a();

  /**
   * Builder for {@link AgeSignalsAccessRequest}.
   */
  public abstract static class Builder {

    /** Sets the activity of the request. */
    public abstract Builder b(Activity activity);

    /** Builds the request. */
    public abstract AgeSignalsAccessRequest a();
  }
}
