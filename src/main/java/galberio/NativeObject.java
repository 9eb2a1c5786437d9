/*
 * Ties a native engine object's lifetime to the garbage collection of its Java wrapper, through
 * finalization.
 */
package galberio;

/**
 * Base of the Java wrappers of native engine objects. The native code keeps the address of its
 * object in mPeer. A wrapper that owns its object (mTakeCare) frees it when collected.
 */
public abstract class NativeObject {

    /** Address of the engine object (set by the wrapper or by the native code). */
    protected long mPeer;

    /** False for wrappers of engine objects that the engine itself owns. */
    protected boolean mTakeCare = true;

    public NativeObject() {
    }

    /** Releases the engine object. */
    protected abstract void free();

    @Override
    protected void finalize() throws Throwable {
        // super.finalize runs in the finally block, so it still runs when free throws. Wrappers
        // with mTakeCare set to false never call free.
        try {
            if (mTakeCare) {
                free();
            }
        } finally {
            super.finalize();
        }
    }
}
