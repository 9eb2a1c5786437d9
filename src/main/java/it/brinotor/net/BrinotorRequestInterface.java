/*
 * Declares the app's server requests for the network library; each method is tagged with its
 * request type and returns the NetworkRequest that a worker sends.
 */
package it.brinotor.net;

import com.evvetro.core.network.NetworkRequest;
import com.evvetro.core.network.RequestInterface;

/**
 * The app's server requests, one method a request type: a worker's server() gives the request, and
 * the worker's performRequest sends it.
 */
public interface BrinotorRequestInterface extends RequestInterface {

    @BrinotorNetworkManager.RequestTag(BrinotorRequestType.PRODUCTS)
    NetworkRequest getProducts();
}
