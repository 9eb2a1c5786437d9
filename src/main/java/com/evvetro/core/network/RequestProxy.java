/*
 * Implements a request interface as a dynamic proxy whose methods build NetworkRequest objects
 * instead of calling anything. A method tagged with the application's request annotation gets its
 * RequestType from that annotation's value(). Arguments named by ParamName fill the URL through
 * RequestUrlParam or RequestUrlParams, fixed pairs come from RequestParam and RequestParams, and
 * every other named argument becomes a request parameter. Untagged methods return null.
 */
package com.evvetro.core.network;

import com.evvetro.core.internal.CoreApplication;
import com.evvetro.core.utilities.Dbg;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class RequestProxy implements InvocationHandler {

	private Class<?> iface;
	private CoreApplication app;

	/**
	 * The result is cast to RequestInterface, so iface has to be that interface or extend it.
	 */
	public static RequestInterface newInstance(CoreApplication app, Class<?> iface) {
		return (RequestInterface) Proxy.newProxyInstance(iface.getClassLoader(),
				new Class[] { iface }, new RequestProxy(app, iface));
	}

	public RequestProxy(CoreApplication app, Class<?> iface) {
		this.iface = iface;
		this.app = app;
	}

	/**
	 * The tag annotation type is only known at runtime, so its value() is read reflectively; any
	 * failure becomes a RuntimeException.
	 */
	private RequestType getRequestTypeFromAnnotation(Annotation annotation) {
		try {
			return (RequestType) annotation.getClass().getDeclaredMethod("value").invoke(annotation);
		} catch (Exception e) {
			throw new RuntimeException("failed to determine request type", e);
		}

	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	public static @interface ParamName {
		String value();
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public static @interface RequestUrlParams {
		String[] value();
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public static @interface RequestUrlParam {
		String value();
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public static @interface RequestParams {
		String[] names();
		String[] values();
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public static @interface RequestParam {
		String name();
		String value();
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		@SuppressWarnings("unchecked")
		Class<? extends Annotation> requestTypeAnnot = app.getNetworkManager().getRequestTagAnnotationType();
		Annotation annotation =  method.getAnnotation(requestTypeAnnot);
		
		
		if(annotation != null) {
			NetworkRequest request;
			List<String> urlParamsUsed = new ArrayList<String>();
			
			RequestUrlParam urlParamAnnot = method.getAnnotation(RequestUrlParam.class);
			if(urlParamAnnot != null) {
				String paramName = urlParamAnnot.value();
				request = null;
				// If several arguments carry the URL name, the last one wins.
				for (int iii = 0; iii < args.length; iii++) {
					ParamName paramNameAnnotation = getAnnotationFromParameter(ParamName.class, method, iii);
					if(paramNameAnnotation == null) continue;
					
					if(paramNameAnnotation.value().equals(paramName)) {
						request = NetworkRequest.from(getRequestTypeFromAnnotation(annotation), args[iii].toString());
						urlParamsUsed.add(paramNameAnnotation.value());
					}
				}
				
				if(request == null) {
					throw new IllegalArgumentException("Couldn't find URL param " + paramName);
				}
				
			} else {
				RequestUrlParams urlParamsAnnot = method.getAnnotation(RequestUrlParams.class);			
				if(urlParamsAnnot != null) {
					String[] paramNames = urlParamsAnnot.value();
					List<String> paramValues = new ArrayList<String>();

					// Values follow the order of names in the annotation, not the order of the
					// method's parameters. Names {"user","item"} on a method taking item then user
					// yield the user value first.
					for(int iii = 0; iii < paramNames.length; iii++) {
						String paramName = paramNames[iii];

						for (int jjj = 0; jjj < args.length; jjj++) {
							ParamName paramNameAnnotation = getAnnotationFromParameter(ParamName.class, method, jjj);
							if(paramNameAnnotation == null) continue;

							if(paramNameAnnotation.value().equals(paramName)) {
								paramValues.add(args[jjj].toString());
								urlParamsUsed.add(paramNameAnnotation.value());
							}
						}
					}
					
					// Fewer values than names means some name matched no argument.
					if(paramValues.size() < paramNames.length) {
						throw new IllegalArgumentException("Couldn't find all the URL params!");
					}
					
					request = NetworkRequest.from(getRequestTypeFromAnnotation(annotation), paramValues.toArray());

				} else {
					request = new NetworkRequest(getRequestTypeFromAnnotation(annotation));
				}
			}
			
			RequestParam param = method.getAnnotation(RequestParam.class);
			if(param != null) {
				request.addParam(param.name(), param.value());
			}
			
			// Names and values pair by index. Extra values are ignored, and extra names throw
			// after the pairs before them were added, which is logged here.
			try {
				RequestParams params = method.getAnnotation(RequestParams.class);
				if(params != null) {
					String[] names = params.names();
					String[] values = params.values();
					
					for(int iii = 0; iii < names.length; iii++) {
						request.addParam(names[iii], values[iii]);
					}
				}
			} catch(Exception ex) {
				Dbg.logE(this, "Error adding RequestParams, make sure number of names and values match!", ex);
			}


			// The proxy passes null args for methods without parameters.
			if(args != null) {
				for (int iii = 0; iii < args.length; iii++) {
					
					Annotation[] annots = method.getParameterAnnotations()[iii];
					if(annots != null) {
						for(int jjj = 0; jjj < annots.length; jjj++) {
							if(annots[jjj] instanceof ParamName) {
								ParamName paramName = (ParamName) annots[jjj];

								// Arguments already used in the URL are not sent again; break
								// stops looking at that parameter's other annotations.
								if(urlParamsUsed.contains(paramName.value()))
									break;
								else if(args[iii] instanceof NetworkRequest.JSONSerializable) {
									// A JSONSerializable argument goes to addParams as a whole
									// instead of under its parameter name.
									request.addParams((NetworkRequest.JSONSerializable) args[iii]);
								} else {
									// A null argument is sent as the text null.
									String value = args[iii] != null ? args[iii].toString() : "null";
									request.addParam(paramName.value(), value);
								}
							}
						}
					}
				}
			}
			
			return request;
		}
		
		return null;
	}
	
	/**
	 * Returns the first annotation of the given type on parameter paramNum, or null; isInstance
	 * makes the cast hold.
	 */
	private <T> T getAnnotationFromParameter(Class<T> annotation, Method method, int paramNum) {
		Annotation[] paramAnnotations = method.getParameterAnnotations()[paramNum];
		if(paramAnnotations != null) {
			for(int i = 0; i < paramAnnotations.length; i++) {
				if(annotation.isInstance(paramAnnotations[i])) 
					return (T) paramAnnotations[i];
			}
		}
		
		return null;
	}
}
