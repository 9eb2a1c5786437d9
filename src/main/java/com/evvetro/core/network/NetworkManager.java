/*
 * Contract an application implements to drive the request stack: it names the tag annotation and
 * request interface types, builds activity workers, and gets each request last to alter or stop
 * it.
 */
package com.evvetro.core.network;

import com.evvetro.core.internal.CoreActivity;

import java.lang.annotation.Annotation;

/**
 * The application's side of the request stack: the tag annotation and interface that describe its
 * requests, its workers, and a last change to each request on the network thread.
 */
public interface NetworkManager
{
	Class<? extends Annotation> getRequestTagAnnotationType();

	NetworkActivityWorker newWorker(CoreActivity activity);

	Class<? extends RequestInterface> getRequestInterfaceClass();

	/**
	 * Returns false to send no request; the listener then gets a response without an HTTP reply.
	 */
	boolean doCustomOffThreadRequestModification(NetworkRequest request);
}
