/*
 * Native-backed context with a private constructor and an empty free.
 */
package galberio.navinterface;

import galberio.NativeObject;

public class NavContext extends NativeObject
{
    private NavContext()
    {
        this.mTakeCare = false;
    }

    @Override
    public void free()
    {
    }
}
