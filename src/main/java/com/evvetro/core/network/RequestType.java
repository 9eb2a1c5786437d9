/*
 * Describes one endpoint, with its method, path, JSON types and waiting message, and lets callers
 * ask whether an enum constant carries NeedsAuth.
 */
package com.evvetro.core.network;

import com.evvetro.core.utilities.Dbg;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

/**
 * A specific request type, defines the URL as well as possible reply JSON type
 */
public interface RequestType {

	public com.evvetro.core.network.NetworkRequest.Method getMethod();

	public String getPath();

	public Type getJSONOutputClass();

	public Type getJSONInputClass();

	public int getWaitingMessage();

	public static class RequestHelper {

		/**
		 * Implementations have to be enum constants; the cast sits outside the try, so any other
		 * type throws.
		 */
		public static boolean needsAuth(RequestType type) {
			return hasAnnotation((Enum<?>) type, NeedsAuth.class);
		}

		public static boolean hasAnnotation(Enum<?> e,
				Class<? extends Annotation> annotationClass) {
			try {
				@SuppressWarnings("unchecked")
				Enum<? extends Enum<?>> reqType = e;
				Class<?> clazz = reqType.getClass();

				// Enum constants are public fields named by name(). A reflection failure is logged
				// and counts as no annotation.
				return clazz.getField(reqType.name()).getAnnotation(
						annotationClass) != null;
			} catch (Exception e1) {
				Dbg.logE(
						"RequestTypeHelper",
						"Failure to examine request variable '" + e.name()
								+ "'", e1);
			}

			return false;
		}
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface NeedsAuth {}

}
