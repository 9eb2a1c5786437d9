/*
 * Stores which constants of an enum are set, as a boolean array indexed by ordinal and sized from
 * the enum's values() method, called by reflection. A null constructor argument leaves no storage,
 * so has returns false until set allocates the array from the given constant's enum.
 */
package com.evvetro.core.utilities;

import java.lang.reflect.Method;

public class ParameterList<T extends Enum<?>> {
  private boolean[] _hasParam = null;

  @SuppressWarnings("unchecked")
  public ParameterList(T[] params) {
    if (params == null) return;
    // The array's component type is the enum class, so an empty typed array still yields every
    // constant.
    Object[] constants = (Object[]) callPrivateStaticMethod(params.getClass().getComponentType(), "values");
    _hasParam = new boolean[constants.length];
    for (int i = 0; i < _hasParam.length; i++) {
      _hasParam[i] = false;
      for (int j = 0; j < params.length; j++) {
        // Enum constants are singletons, so comparing references is enough.
        if (params[j] == (T)constants[i]) {
          _hasParam[i] = true;
          break;
        }
      }
    }
  }

  // Call a private static method and return the result
  private Object callPrivateStaticMethod(Class<?> class_, String methodName) {
    Object result = null;
    try {
      Method method = class_.getDeclaredMethod(methodName);
      method.setAccessible(true);
      result = method.invoke(null, (Object[])null);
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  public boolean has(T param)  {
    if (_hasParam == null) return false;
    int ord = param.ordinal();
    // An ordinal outside the array reads as false.
    return (ord >= 0 && ord < _hasParam.length ? _hasParam[ord] : false);
  }

  @SuppressWarnings("unchecked")
  public void set(T param, boolean value) {
    if (_hasParam == null) {
      // For example, set(NEW_ROW, true) on an empty Action.Param list allocates five slots and
      // marks slot 4.
      Object[] constants = (Object[]) callPrivateStaticMethod(param.getDeclaringClass(), "values");
      _hasParam = new boolean[constants.length];
      for (int i = 0; i < _hasParam.length; i++) {
        _hasParam[i] = false;
        if (param == (T)constants[i]) {
          _hasParam[i] = true;
        }
      }
    }
    int ord = param.ordinal();
    // This runs after allocation too, so set(x, false) on a fresh list clears the slot it just
    // marked.
    if (ord >= 0 && ord < _hasParam.length) _hasParam[ord] = value;
  }
}
