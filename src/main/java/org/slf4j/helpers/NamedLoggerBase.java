/*
 * Abstract SLF4J Logger base that carries a logger name and leaves every level method to
 * subclasses. It is serializable, but readResolve swaps any deserialized copy for the logger that
 * LoggerFactory returns under the same name. A deserialized reference therefore ends up as the
 * factory's instance rather than the copy. Concrete loggers must set name themselves, because the
 * constructor leaves it unset.
 */
package org.slf4j.helpers;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

abstract class NamedLoggerBase implements Logger, Serializable
{

  /**
   * A fixed value keeps the serialized form's identity independent of changes to this class's
   * members.
   */
  private static final long serialVersionUID = 7535258609338176893L;

  /**
   * The name of this logger
   */
  protected String name;

  /**
   * Leaves name null; getName returns null until a subclass assigns it.
   */
  public NamedLoggerBase()
  {
  }

  /**
   * Return the name of this <code>Logger</code> instance.
   *
   * @return name of this logger instance
   */
  public String getName()
  {
    return name;
  }

  /**
   * Trace level. Each level group has an enabled check, a plain message, one- and two-argument and
   * varargs format forms, a throwable form, and Marker versions of all of them, as the Logger
   * interface requires.
   */
  public abstract boolean isTraceEnabled();

  public abstract void trace(String msg);

  public abstract void trace(String format, Object param1);

  public abstract void trace(String format, Object param1, Object param2);

  public abstract void trace(String format, Object... argArray);

  public abstract void trace(String msg, Throwable t);

  public abstract boolean isTraceEnabled(Marker marker);

  public abstract void trace(Marker marker, String msg);

  public abstract void trace(Marker marker, String format, Object arg);

  public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

  public abstract void trace(Marker marker, String format, Object... argArray);

  public abstract void trace(Marker marker, String msg, Throwable t);

  /**
   * Debug level, with the same set of forms as trace.
   */
  public abstract boolean isDebugEnabled();

  public abstract void debug(String msg);

  public abstract void debug(String format, Object param1);

  public abstract void debug(String format, Object param1, Object param2);

  public abstract void debug(String format, Object... argArray);

  @Override
  public abstract void debug(String msg, Throwable t);

  public abstract boolean isDebugEnabled(Marker marker);

  public abstract void debug(Marker marker, String msg);

  public abstract void debug(Marker marker, String format, Object arg);

  public abstract void debug(Marker marker, String format, Object arg1, Object arg2);

  public abstract void debug(Marker marker, String format, Object... argArray);

  public abstract void debug(Marker marker, String msg, Throwable t);

  /**
   * Info level, with the same set of forms as trace.
   */
  public abstract boolean isInfoEnabled();

  public abstract void info(String msg);

  public abstract void info(String format, Object arg);

  public abstract void info(String format, Object arg1, Object arg2);

  public abstract void info(String format, Object... argArray);

  public abstract void info(String msg, Throwable t);

  public abstract boolean isInfoEnabled(Marker marker);

  public abstract void info(Marker marker, String msg);

  public abstract void info(Marker marker, String format, Object arg);

  public abstract void info(Marker marker, String format, Object arg1, Object arg2);

  public abstract void info(Marker marker, String format, Object... argArray);

  public abstract void info(Marker marker, String msg, Throwable t);

  /**
   * Warn level. The varargs form is declared before the two-argument one, which changes nothing
   * for overload resolution.
   */
  public abstract boolean isWarnEnabled();

  public abstract void warn(String msg);

  public abstract void warn(String format, Object arg);

  public abstract void warn(String format, Object... argArray);

  public abstract void warn(String format, Object arg1, Object arg2);

  public abstract void warn(String msg, Throwable t);

  public abstract boolean isWarnEnabled(Marker marker);

  public abstract void warn(Marker marker, String msg);

  public abstract void warn(Marker marker, String format, Object arg);

  public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

  public abstract void warn(Marker marker, String format, Object... argArray);

  public abstract void warn(Marker marker, String msg, Throwable t);

  /**
   * Error level, with the same set of forms as trace.
   */
  public abstract boolean isErrorEnabled();

  public abstract void error(String msg);

  public abstract void error(String format, Object arg);

  public abstract void error(String format, Object arg1, Object arg2);

  public abstract void error(String format, Object... argArray);

  public abstract void error(String msg, Throwable t);

  public abstract boolean isErrorEnabled(Marker marker);

  public abstract void error(Marker marker, String msg);

  public abstract void error(Marker marker, String format, Object arg);

  public abstract void error(Marker marker, String format, Object arg1, Object arg2);

  public abstract void error(Marker marker, String format, Object... argArray);

  public abstract void error(Marker marker, String msg, Throwable t);

  /**
   * Ensure that the deserialized form resolves to the
   * canonical value returned by LoggerFactory
   *
   * @return the resolved Logger instance
   */
  public Object readResolve()
  {
    // Java serialization calls this after reading an instance and uses the return value in place
    // of the copy. The lookup uses only the stored name, so no other state of the copy survives.
    return LoggerFactory.getLogger(this.getName());
  }

}
