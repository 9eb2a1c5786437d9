/*
 * Adds the app's hooks to the core networking layer. It supplies the annotation type used to tag
 * request methods, a worker per activity and the request interface class. Before a request goes
 * out it attaches the device token when the request's BrinotorRequestType asks for one.
 */
package it.brinotor.net;

import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.network.NetworkActivityWorker;
import com.evvetro.core.network.NetworkManager;
import com.evvetro.core.network.NetworkRequest;
import com.evvetro.core.network.RequestInterface;

import it.brinotor.applicationtoken.DeviceToken;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BrinotorNetworkManager implements NetworkManager {

    /**
     * Must match the literal embedded in BrinotorRequestType paths, or the token is added as a
     * parameter instead of substituted.
     */
    public static final String TOKEN_PLACEHOLDER = "#TOKEN_PLACEHOLDER#";

    @Override
    public Class<? extends Annotation> getRequestTagAnnotationType() {
        return RequestTag.class;
    }

    @Override
    public NetworkActivityWorker newWorker(CoreActivity activity) {
        return new BrinotorWorker(activity);
    }

    @Override
    public Class<? extends RequestInterface> getRequestInterfaceClass() {
        return BrinotorRequestInterface.class;
    }

    @Override
    public boolean doCustomOffThreadRequestModification(NetworkRequest request) {
        // Assumes every request routed through this manager carries a BrinotorRequestType; any
        // other type throws ClassCastException here.
        BrinotorRequestType requestType = (BrinotorRequestType)request.getRequestType();
        // Requests that need no token always return true with nothing changed. Token requests
        // return false without any change when the token is not valid.
        if(requestType.needsAppToken()) {
            if (!DeviceToken.getInstance().isTokenValid()) {
                return false;
            } else {
                String token = DeviceToken.getInstance().getToken();
                if (request.getPath().contains(TOKEN_PLACEHOLDER)) {
                    // String.replace swaps every occurrence of the placeholder, not just the
                    // first.
                    request.setPath(request.getPath().replace(TOKEN_PLACEHOLDER, token));
                } else {
                    request.addParam("token", token);
                }
            }
        }
        return true;
    }

    /**
     * It is kept at runtime so the core can read it by reflection, and it applies only to methods.
     */
    @Target(ElementType.METHOD)
    @Retention(value = RetentionPolicy.RUNTIME)
    public @interface RequestTag {
        BrinotorRequestType value();
    }
}
