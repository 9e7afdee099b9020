package me.velneto.doctor.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 解析 (org.json). Beans are filled by field name: each field reads the key spelled exactly
 * like it. A class with a (JSONObject) constructor builds itself from the object instead. Elements
 * that are non-static inner classes get the bean being filled as their outer instance. Nothing
 * here throws: bad input gives "", null or an empty list, as each method says.
 */
public class JsonHelper {

    /**
     * The value under key as text: JSON text for arrays and objects, "null" for a JSON null, ""
     * when the key is absent or json is not a JSON object.
     */
    public static String getJsonStringField(String json, String key) {
        JSONObject object = toObject(json);
        // optString gives "" for an absent key, which is the same result as for text that does not
        // parse.
        return object == null ? "" : object.optString(key);
    }

    /**
     * Same result as getJsonStringField; both names are in use.
     */
    public static String getJsonFieldString(String json, String key) {
        return getJsonStringField(json, key);
    }

    /**
     * The value under key converted to type, or null when it is absent, a JSON null or not
     * convertible.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getJsonRawField(String json, String key, Class<T> type) {
        JSONObject object = toObject(json);
        try {
            // convert throws on a value of the wrong shape, for example a word where a number is
            // expected. That case is caught here and comes back as null.
            return object == null ? null : (T) convert(object.opt(key), type, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The objects of the array under key; an empty list when there is none.
     */
    public static List<JSONObject> getJsonObjectList(String json, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONObject object = toObject(json);
        JSONArray array = object == null ? null : object.optJSONArray(key);
        // Elements that are not objects are dropped; the others keep their order.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The elements of a JSON array text as cls; an empty (mutable) list when the text is not an
     * array.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseJsonList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            // Any failure, including null text, is logged. Elements converted before a failing one
            // are kept, so the result can be a partial list. JSON nulls are skipped.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), cls, null);
                if (item != null) {
                    list.add((T) item);
                }
            }
        } catch (Exception e) {
            Logger.logInfo("parseJsonList " + cls.getSimpleName() + ": " + e.getMessage());
        }
        return list;
    }

    /**
     * A JSON object text as cls, or null when the text is not an object.
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        JSONObject object = toObject(json);
        try {
            // A failure while building the bean is logged and gives null.
            return object == null ? null : toBean(object, cls, null);
        } catch (Exception e) {
            Logger.logInfo("parseObject " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * The bean's fields as a JSON object text, keyed by field name (null fields left out), so
     * that parseObject reads it back.
     */
    public static String toJson(Object bean) {
        return String.valueOf(toJsonValue(bean));
    }

    private static JSONObject toObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object toJsonValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        for (Field field : beanFields(value.getClass())) {
            try {
                // putOpt skips null values, which is how null fields are left out. A field that
                // cannot be read is logged, and the other fields are still written.
                object.putOpt(field.getName(), toJsonValue(field.get(value)));
            } catch (Exception e) {
                Logger.logInfo("toJson " + field.getName() + ": " + e.getMessage());
            }
        }
        return object;
    }

    /**
     * Converts a value read from org.json to the given type; null for a JSON null.
     */
    private static Object convert(Object value, Type type, Object outer) throws Exception {
        // org.json marks a JSON null with JSONObject.NULL, not Java null. Both become null here,
        // which later leaves primitive fields untouched.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // Only a Class or a ParameterizedType gets past this cast. A field typed by a type
        // variable throws ClassCastException, and callers catch it.
        Class<?> cls = (Class<?>) (type instanceof ParameterizedType
                ? ((ParameterizedType) type).getRawType() : type);
        if (cls == String.class) {
            // Any value becomes text; a nested object or array gives its JSON text.
            return value.toString();
        }
        // Numeric strings are accepted, and fractions are truncated. Example: "12.7" gives 12.
        // Text that is not a number throws NumberFormatException.
        if (cls == int.class || cls == Integer.class) {
            return toNumber(value).intValue();
        }
        if (cls == long.class || cls == Long.class) {
            return toNumber(value).longValue();
        }
        if (cls == double.class || cls == Double.class) {
            return toNumber(value).doubleValue();
        }
        if (cls == float.class || cls == Float.class) {
            return toNumber(value).floatValue();
        }
        if (cls == boolean.class || cls == Boolean.class) {
            // Anything that is not a boolean is true only for the text "true" in any case.
            // Example: 1 gives false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        // Fields typed JSONObject, JSONArray or Object get the org.json value unchanged.
        if (cls.isInstance(value)) {
            return value;
        }
        // A raw List gets Object elements. The value must be a JSONArray, otherwise the cast
        // throws. Null elements are skipped.
        if (List.class.isAssignableFrom(cls)) {
            Type elementType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), elementType, outer);
                if (item != null) {
                    list.add(item);
                }
            }
            return list;
        }
        // Every other type must come from a JSON object. outer passes down so that inner-class
        // elements can be built.
        return toBean((JSONObject) value, cls, outer);
    }

    private static Number toNumber(Object value) {
        // trim lets " 5 " parse as 5.
        return value instanceof Number ? (Number) value : Double.valueOf(value.toString().trim());
    }

    private static <T> T toBean(JSONObject object, Class<T> cls, Object outer) throws Exception {
        try {
            // A (JSONObject) constructor takes over completely, and no fields are filled
            // afterwards. An exception it throws propagates.
            Constructor<T> fromJson = cls.getDeclaredConstructor(JSONObject.class);
            fromJson.setAccessible(true);
            return fromJson.newInstance(object);
        } catch (NoSuchMethodException e) {
            // filled field by field below
        }
        T bean = newInstance(cls, outer);
        for (Field field : beanFields(cls)) {
            // Absent keys keep whatever value the constructor left.
            if (!object.has(field.getName())) {
                continue;
            }
            try {
                // The bean is passed as outer, so list or object elements of its own inner classes
                // get it as their outer instance.
                Object value = convert(object.opt(field.getName()), field.getGenericType(), bean);
                // A primitive cannot take null, so a JSON null keeps the field's default.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(bean, value);
                }
            } catch (Exception e) {
                Logger.logInfo(cls.getSimpleName() + "." + field.getName() + ": " + e.getMessage());
            }
        }
        return bean;
    }

    /**
     * Calls the constructor with the fewest parameters, giving an inner class its outer instance
     * and every other parameter its default value; the fields are filled afterwards.
     */
    private static <T> T newInstance(Class<T> cls, Object outer) throws Exception {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            // The first constructor found among those with the fewest parameters wins.
            if (chosen == null || constructor.getParameterTypes().length < chosen.getParameterTypes().length) {
                chosen = constructor;
            }
        }
        // A non-static member class receives its outer instance as the first constructor
        // parameter.
        boolean inner = cls.getEnclosingClass() != null && !Modifier.isStatic(cls.getModifiers());
        Class<?>[] parameterTypes = chosen.getParameterTypes();
        Object[] args = new Object[parameterTypes.length];
        for (int i = 0; i < args.length; i++) {
            if (i == 0 && inner) {
                // An outer of the wrong type is passed as null.
                args[i] = parameterTypes[0].isInstance(outer) ? outer : null;
            } else if (parameterTypes[i] == boolean.class) {
                args[i] = false;
            } else if (parameterTypes[i] == char.class) {
                args[i] = '\0';
            } else if (parameterTypes[i].isPrimitive()) {
                // Gives a zero of the matching box, for example Integer 0 for int or 0.0 for
                // double. Reference parameters stay null.
                args[i] = convert(0, parameterTypes[i], null);
            }
        }
        chosen.setAccessible(true);
        return cls.cast(chosen.newInstance(args));
    }

    private static List<Field> beanFields(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        // Subclass fields come first, then each superclass up to Object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Synthetic fields such as the outer-instance reference are skipped, so toJson
                // does not walk into the enclosing bean.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
