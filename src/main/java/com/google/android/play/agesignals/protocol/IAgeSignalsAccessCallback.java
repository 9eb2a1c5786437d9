/*
 * Binder callback with two methods that each take a Bundle. Stub.A unpacks an incoming parcel and
 * sends code 1 to w0 and code 2 to H. Proxy.w0 and Proxy.H write their Bundle into a parcel and
 * send it with the same codes. Both sides must keep these code numbers in step, or a bundle
 * reaches the wrong method.
 */
package com.google.android.play.agesignals.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.playcore_age_signals.zza;
import com.google.android.gms.internal.playcore_age_signals.zzb;
import com.google.android.gms.internal.playcore_age_signals.zzc;

public interface IAgeSignalsAccessCallback extends IInterface {
  void w0(Bundle bundle);

  void H(Bundle bundle);

  public abstract static class Stub extends zzb implements IAgeSignalsAccessCallback {
    public Stub(String descriptor) {
      super(descriptor);
    }

    @Override
    public final boolean A(Parcel parcel, int i) {
      switch (i) {
        case 1:
          Bundle bundle =
              (Bundle) zzc.a(parcel);
          zzc.b(parcel);
          w0(bundle);
          return true;
        case 2:
          Bundle bundle2 =
              (Bundle) zzc.a(parcel);
          zzc.b(parcel);
          H(bundle2);
          return true;
        // Unknown codes return false, telling the caller the transaction was not handled here.
        default:
          return false;
      }
    }
    public static class Proxy extends zza implements IAgeSignalsAccessCallback {
      public Proxy(IBinder iBinder, String str) {
        super(iBinder, str);
      }

      @Override
      public final void w0(Bundle bundle) {
        Parcel parcel = a();
        zzc.c(parcel, bundle);
        b(1, parcel);
      }

      @Override
      public final void H(Bundle bundle) {
        Parcel parcel = a();
        zzc.c(parcel, bundle);
        b(2, parcel);
      }
    }
  }
}
