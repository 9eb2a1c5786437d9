/*
 * Lists each backend request with its relative path, HTTP method, JSON input and output types,
 * waiting-message id and whether it needs the device token. Each shorter constructor passes on to
 * the five-argument one, filling null types and a waiting message of 0. needsAppToken is worked
 * out once per constant while the constant is built, from the AddAppToken mark on that constant.
 * BrinotorNetworkManager reads it to decide whether to add the token.
 */
package it.brinotor.net;

import com.evvetro.core.network.NetworkRequest;
import com.evvetro.core.network.RequestType;

import it.brinotor.net.model.ProductsList;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

public enum BrinotorRequestType implements RequestType {
    @AddAppToken PRODUCTS("in_app_purchases", NetworkRequest.Method.GET, null, ProductsList.class),
    /**
     * The path carries the token placeholder, so the manager substitutes the token here. PRODUCTS
     * has no placeholder and gets it as a parameter.
     */
    @AddAppToken PRODUCTS_PURCHASE("in_app_purchases?token=#TOKEN_PLACEHOLDER#", NetworkRequest.Method.POST);

    private String path;
    private NetworkRequest.Method method;
    private Type inputClass;
    private Type outputClass;
    /**
     * Defaults to 0 unless given, and both constants leave it at 0.
     */
    private int waitMsg;
    private boolean needsAppToken;

    /**
     * The overloads without a path leave path null.
     */
    BrinotorRequestType(NetworkRequest.Method method) {
        this(null, method, null, null, 0);
    }

    BrinotorRequestType(NetworkRequest.Method method, int waitMsg) {
        this(null, method, null, null, waitMsg);
    }

    BrinotorRequestType(String path, NetworkRequest.Method method) {
        this(path, method, null, null, 0);
    }

    BrinotorRequestType(String path, NetworkRequest.Method method, int waitMsg) {
        this(path, method, null, null, waitMsg);
    }

    BrinotorRequestType(String path, NetworkRequest.Method method, Type inputClass, Type outputClass) {
        this(path, method, inputClass, outputClass, 0);
    }

    BrinotorRequestType(String path, NetworkRequest.Method method, Type inputClass, Type outputClass, int waitMsg) {
        this.path = path;
        this.method = method;
        this.inputClass = inputClass;
        this.outputClass = outputClass;
        this.waitMsg = waitMsg;
        // The check runs against this constant while it is being built. AddAppToken targets
        // fields, which matches enum constants since they are fields of the enum class.
        needsAppToken =  RequestHelper.hasAnnotation(this, AddAppToken.class);
    }

    public String getPath() {
        return path;
    }

    public NetworkRequest.Method getMethod() {
        return method;
    }

    public int getWaitingMessage() {
        return waitMsg;
    }

    public Type getJSONInputClass() {
        return inputClass;
    }

    public Type getJSONOutputClass() {
        return outputClass;
    }

    public boolean needsAppToken() {
        return needsAppToken;
    }

    @Target(value = ElementType.FIELD)
    @Retention(value = RetentionPolicy.RUNTIME)
    public @interface AddAppToken {
    }
}
