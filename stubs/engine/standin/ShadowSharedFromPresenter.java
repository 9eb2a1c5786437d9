/*
 * Stand-in for the native side of it.brinotor.nativelib.marineconnections.SharedFromPresenterSdk (the list of
 * items a connection shares, kept by the native engine's connections service, not rebuilt), used when the app
 * runs under Robolectric. A fetch answers, as the engine does, through the presenter's onSharedFromResult with
 * the list state a test gives under "sharedFrom:<guid>" (JSON in the engine's form); otherwise no answer comes.
 */
package engine.standin;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "it.brinotor.nativelib.marineconnections.SharedFromPresenterSdk")
public class ShadowSharedFromPresenter {

    @RealObject
    private Object presenter;

    @Implementation
    protected void fetchSharedFromItems() throws ReflectiveOperationException {
        Field guid = presenter.getClass().getDeclaredField("guid");
        guid.setAccessible(true);
        EngineState.answer(presenter, "onSharedFromResult", EngineState.get("sharedFrom:" + guid.get(presenter), null));
    }
}
