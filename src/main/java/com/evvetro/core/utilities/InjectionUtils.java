/*
 * Reflection helpers that fill annotated fields of an object: views are looked up by resource id
 * under a root view, and values are read from a Bundle by key. saveInjectedVars writes InjectState
 * fields into a new Bundle in the encoding that injectStateVars reads back, using a Gson JSON
 * string for JSONSerializable values and the ordinal for enums. View injection walks the class
 * hierarchy up to a base class that getSuperClass chooses, but Bundle injection reads only the
 * fields declared on the object's own class. injectViews can only find views that are already
 * attached under the root it is given.
 */
package com.evvetro.core.utilities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.Gson;
import com.evvetro.core.internal.CoreActivity;
import com.evvetro.core.internal.CoreDialog;
import com.evvetro.core.network.NetworkRequest;
import com.evvetro.core.network.NetworkWorker;
import com.evvetro.core.widgets.CoreAdapter;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class InjectionUtils {
  /**
   * The value is a view resource id. The default of 0 makes injectViews derive the id from the
   * field name.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface InjectView {
    int value() default 0;
  }

  /**
   * The id rules are the same as for InjectView. The target object is also registered as the
   * view's click listener, so it must implement View.OnClickListener.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface InjectButton {
    int value() default 0;
  }

  /**
   * The value is the Bundle key, and an empty value means the field name. It is used both when
   * saving and when restoring.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface InjectState {
    String value() default "";
  }

  /**
   * The key is read by injectExtraVars only, and saveInjectedVars never writes it.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.FIELD)
  public @interface InjectExtra {
    String value() default "";
  }

  public static void injectViews (Activity activity) {
    // Using the decor view as root lets any view in the activity's window be found.
    injectViews(activity, activity.getWindow().getDecorView());
  }

  public static void injectViews (Object obj, View root) {
    Class<?> cls = obj.getClass();
    // Fields of the framework base class and of its ancestors are not scanned. With no match, the
    // walk goes all the way up the hierarchy.
    Class<?> superCls = getSuperClass(obj);
    List<Field> fields = getFieldsUpTo(cls, superCls);
    for (int i = 0; i < fields.size(); i++) {
      Field field = fields.get(i);
      InjectView ann = field.getAnnotation(InjectView.class);
      InjectButton btnAnn = field.getAnnotation(InjectButton.class);
      boolean isButton = btnAnn != null;
      // A field that has both annotations takes its id from InjectButton.
      boolean annExists = ann != null || btnAnn != null;
      if (!annExists) continue;
      String viewName = field.getName();
      field.setAccessible(true);
      // For example, a field named titleText with no id in its annotation resolves to the resource
      // named titleText of type id.
      int id = isButton ? btnAnn.value() : ann.value();
      // Attempt to get id based on name if none given
      if (id == 0) {
        // Try app package id
        id = root.getContext().getResources().getIdentifier(viewName, "id",
            root.getContext().getPackageName());
        if (id == 0) {
          // Try hardcoded package id as last resort
          id = root.getContext().getResources().getIdentifier(viewName, "id", "it.brinotor.singleAppMarineLakesHD");
        }
      }
      // The lookup fails here, naming the field, before any reflective write is made.
      if (id == 0) {
        throw new IllegalArgumentException("Unable to find a match resource ID to inject for view '"+viewName+"'");
      }
      try {
        // findViewById returns null when the id is not under root. The field is then set to null,
        // and a button field fails on setOnClickListener, which is wrapped below.
        View v = root.findViewById(id);
        field.set(obj, v);
        // If obj does not implement OnClickListener, the cast throws and is rethrown as a
        // RuntimeException that names the field.
        if (btnAnn != null) v.setOnClickListener((View.OnClickListener) obj);
      } catch (Exception e) {
        throw new RuntimeException("Failure to set injected view '"+viewName+"'", e);
      }
    }
  }

  public static void injectStateVars(Object obj, Bundle savedState) {
    // A null Bundle, as on first creation, makes this a no-op.
    injectBundleVars(obj, savedState, InjectState.class);
  }

  public static void injectExtraVars(Object obj, Bundle savedState) {
    // The parameter can be any Bundle, such as intent extras, and values are read but never
    // written back.
    injectBundleVars(obj, savedState, InjectExtra.class);
  }

  private static void injectBundleVars(Object obj, Bundle savedState, Class<? extends Annotation> annotationClass) {
    if (savedState == null) return;
    Class<?> cls = obj.getClass();
    // Only fields declared directly on obj's class are seen, and inherited annotated fields are
    // ignored.
    Field[] fields = cls.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      Annotation annotation = field.getAnnotation(annotationClass);
      if (annotation != null) {
        String fieldName = "";
        if (annotation instanceof InjectState) {
          fieldName = ((InjectState) annotation).value();
        } else if (annotation instanceof InjectExtra) {
          fieldName = ((InjectExtra) annotation).value();
        }
        if ("".equals(fieldName)) {
          fieldName = field.getName();
        }
        // When a key is absent, the field keeps its current value.
        if (savedState.containsKey(fieldName)) {
          Object savedVal = savedState.get(fieldName);
          try {
            field.setAccessible(true);
            if (NetworkRequest.JSONSerializable.class.isAssignableFrom(field.getType())) {
              Gson gson = new Gson();
              // saveInjectedVars stored such values as JSON strings, and Gson rebuilds them as the
              // field's declared type.
              field.set(obj, gson.fromJson((String)savedVal, field.getType()));
            }
            else if (Enum.class.isAssignableFrom(field.getType())) {
              Object[] enumConstants = field.getType().getEnumConstants();
              // Enums were saved by ordinal, so a stored 2 restores the third constant. Reordering
              // the enum's constants changes which constant comes back.
              field.set(obj, enumConstants[(Integer)savedVal]);
            }
            else {
              // Any other value is assigned as is, and a type mismatch is wrapped in the
              // RuntimeException below.
              field.set(obj, savedVal);
            }
          } catch (Exception e) {
            throw new RuntimeException("Failure to inject variable '" + fieldName + "'", e);
          }
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  public static Bundle saveInjectedVars(Object obj) {
    Bundle savedState = new Bundle();
    Class<?> cls = obj.getClass();
    Field[] fields = cls.getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      InjectState ann = fields[i].getAnnotation(InjectState.class);
      if (ann != null) {
        Field field = fields[i];
        String varName = !"".equals(ann.value()) ? ann.value() : field.getName();
        field.setAccessible(true);
        Object val;
        try {
          val = field.get(obj);
        } catch (Exception e) {
          throw new RuntimeException("Failure to save state variable '" + varName + "'", e);
        }
        if (val == null)
          continue;
        if (val instanceof NetworkRequest.JSONSerializable) {
          Gson gson = new Gson();
          savedState.putString(varName, gson.toJson(val, val.getClass()));
        }
        else if (val instanceof Enum) {
          savedState.putInt(varName, ((Enum)val).ordinal());
        }
        else if (val instanceof Boolean) {
          savedState.putBoolean(varName, (Boolean)val);
        }
        else if (val instanceof Byte) {
          savedState.putByte(varName, (Byte)val);
        }
        else if (val instanceof Character) {
          savedState.putChar(varName, (Character)val);
        }
        else if (val instanceof Short) {
          savedState.putShort(varName, (Short)val);
        }
        else if (val instanceof Integer) {
          savedState.putInt(varName, (Integer)val);
        }
        else if (val instanceof Long) {
          savedState.putLong(varName, (Long)val);
        }
        else if (val instanceof Float) {
          savedState.putFloat(varName, (Float)val);
        }
        else if (val instanceof Double) {
          savedState.putDouble(varName, (Double)val);
        }
        else if (val instanceof boolean[]) {
          savedState.putBooleanArray(varName, (boolean[]) val);
        }
        else if (val instanceof byte[]) {
          savedState.putByteArray(varName, (byte[]) val);
        }
        else if (val instanceof char[]) {
          savedState.putCharArray(varName, (char[]) val);
        }
        else if (val instanceof short[]) {
          savedState.putShortArray(varName, (short[]) val);
        }
        else if (val instanceof int[]) {
          savedState.putIntArray(varName, (int[]) val);
        }
        else if (val instanceof long[]) {
          savedState.putLongArray(varName, (long[]) val);
        }
        else if (val instanceof float[]) {
          savedState.putFloatArray(varName, (float[]) val);
        }
        else if (val instanceof double[]) {
          savedState.putDoubleArray(varName, (double[]) val);
        }
        else if (val instanceof String) {
          savedState.putString(varName, (String) val);
        }
        else if (val instanceof String[]) {
          savedState.putStringArray(varName, (String[]) val);
        }
        else if (val instanceof ArrayList) {
          ParameterizedType arrayListType = (ParameterizedType) field.getGenericType();
          // The element type comes from the field's declared type argument, not from the contents.
          // ArrayList<String> maps to putStringArrayList, while an ArrayList of a concrete
          // Parcelable class does not equal Parcelable.class and is rejected.
          Class<?> arrayListGenericClass = (Class<?>) arrayListType.getActualTypeArguments()[0];
          try {
            if (String.class.equals(arrayListGenericClass)) {
              savedState.putStringArrayList(varName, (ArrayList<String>) val);
            }
            else if (CharSequence.class.equals(arrayListGenericClass)) {
              savedState.putCharSequenceArrayList(varName, (ArrayList<CharSequence>) val);
            }
            else if (Integer.class.equals(arrayListGenericClass)) {
              savedState.putIntegerArrayList(varName, (ArrayList<Integer>) val);
            }
            else if (Parcelable.class.equals(arrayListGenericClass)) {
              savedState.putParcelableArrayList(varName, (ArrayList<Parcelable>) val);
            }
            else {
              throw new IllegalArgumentException("Unsupported ArrayList element type for '" + varName + "'");
            }
          } catch (Exception e) {
            // This also wraps the unsupported-type exception thrown just above.
            throw new RuntimeException("ArrayList can only be saved in state if of type String, Integer, CharSequence, or Parcelable.", e);
          }
        }
        else if (val instanceof SparseArray) {
          try {
            savedState.putSparseParcelableArray(varName, (SparseArray<? extends Parcelable>) val);
          } catch (Exception e) {
            throw new RuntimeException("SparseArray can only be saved in state if of type Parcelable.", e);
          }
        }
        else if (val instanceof CharSequence) {
          // This comes after String, so plain strings are still stored with putString.
          savedState.putCharSequence(varName, (CharSequence) val);
        }
        else if (val instanceof CharSequence[]) {
          savedState.putCharSequenceArray(varName, (CharSequence[]) val);
        }
        else if (val instanceof Parcelable) {
          savedState.putParcelable(varName, (Parcelable) val);
        }
        else if (val instanceof Parcelable[]) {
          savedState.putParcelableArray(varName, (Parcelable[]) val);
        }
        else if (val instanceof Bundle) {
          savedState.putBundle(varName, (Bundle) val);
        }
        else if (val instanceof Serializable) {
          // Serializable is checked last, so every more specific Bundle type above takes
          // precedence.
          savedState.putSerializable(varName, (Serializable) val);
        }
        else {
          throw new RuntimeException("Variables saved in state must be of a type that can be placed into a Bundle object.");
        }
      }
    }
    return savedState;
  }

  /**
   * Returns the declared fields of startClass first, then those of each ancestor, and stops before
   * exclusiveParent or at the top of the hierarchy. For example, for A extends B extends
   * CoreActivity with CoreActivity excluded, the list holds A's fields and then B's.
   */
  public static List<Field> getFieldsUpTo(Class<?> startClass, Class<?> exclusiveParent) {
    Field[] initialFields = startClass.getDeclaredFields();
    List<Field> currentClassFields = new ArrayList<>(initialFields.length);
    for (int i = 0; i < initialFields.length; i++) {
      currentClassFields.add(initialFields[i]);
    }
    Class<?> parentClass = startClass.getSuperclass();
    if (parentClass != null && (exclusiveParent == null || !(parentClass.equals(exclusiveParent)))) {
      List<Field> parentClassFields = getFieldsUpTo(parentClass, exclusiveParent);
      currentClassFields.addAll(parentClassFields);
    }
    return currentClassFields;
  }

  private static Class<?> getSuperClass(Object obj) {
    // The first matching base class wins, and null means no class is excluded.
    if (obj instanceof CoreActivity) return CoreActivity.class;
    if (obj instanceof CoreDialog) return CoreDialog.class;
    if (obj instanceof NetworkWorker) return NetworkWorker.class;
    if (obj instanceof CoreAdapter.ViewHolder) return CoreAdapter.ViewHolder.class;
    if (obj instanceof View) return View.class;
    return null;
  }
}
