/*
 * Holds a partial wake lock between start and stop, tagged "WiFishWake_" plus the caller's tag.
 * start builds a new lock on each call and acquires it. stop releases the lock and clears the
 * field, so each stop must follow a start.
 */
package com.selvirex.wi_fish.util;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockUtil
{
    private Context mContext;
    private String mTag;
    private PowerManager.WakeLock mWakeLock;

    public WakeLockUtil(Context context, String tag)
    {
        mContext = context;
        mTag = tag;
    }

    public void start()
    {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WiFishWake_" + mTag);

        mWakeLock.acquire();
    }

    public void stop()
    {
        mWakeLock.release();

        mWakeLock = null;
    }
}
