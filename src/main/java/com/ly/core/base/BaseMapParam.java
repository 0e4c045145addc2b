/*
 * Holds string-keyed, loosely typed values in a HashMap and reads them back through typed getters
 * that convert between stored types or return a caller default. Every read and write goes through
 * getObject or putObject, which lock on the map itself.
 */
package com.ly.core.base;

import java.util.HashMap;
import java.util.Map;

public class BaseMapParam {
    protected Map<String, Object> param = new HashMap<String, Object>();

    public BaseMapParam() {}

    /**
     * Copies the mappings of the given map, and the values themselves are shared. A null map
     * leaves the parameters empty.
     */
    public BaseMapParam(Map<String, ? extends Object> param) {
        if (param != null) {
            BaseMapParam.this.param.putAll(param);
        }
    }

    public boolean hasKey(String key) {
        // All accessors lock the same map object, so they share one monitor. The constructor's
        // putAll is not locked.
        synchronized (BaseMapParam.this.param) {
            return BaseMapParam.this.param.containsKey(key);
        }
    }

    public void removeKey(String key) {
        // A null key is ignored here, although putObject will store one.
        if (key != null) {
            synchronized (BaseMapParam.this.param) {
                BaseMapParam.this.param.remove(key);
            }
        }
    }

    public Object getObject(String key) {
        synchronized (BaseMapParam.this.param) {
            return BaseMapParam.this.param.get(key);
        }
    }

    public void putObject(String key, Object value) {
        synchronized (BaseMapParam.this.param) {
            param.put(key, value);
        }
    }

    public String getString(String key) {
        // A missing or null value gives "". Any other value becomes its toString, so an Integer 5
        // gives "5".
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = getObject(key);
        if (value != null) {
            return value.toString();
        } else {
            return defaultValue;
        }
    }

    public void setString(String key, String value) {
        putObject(key, value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = getObject(key);
        if (value != null) {
            // getClass never returns a primitive class, so the Integer test does the work. "12"
            // parses to 12, "12.5" falls through to the default, true gives 1, and a Long or
            // Double gives the default.
            if (int.class.isAssignableFrom(value.getClass())
                    || Integer.class.isAssignableFrom(value.getClass())) {
                return ((Integer)value).intValue();
            } else if (String.class.isAssignableFrom(value.getClass())) {
                try {
                    return Integer.parseInt((String)value);
                } catch (Throwable tr) {}
            } else if (boolean.class.isAssignableFrom(value.getClass())
                    || Boolean.class.isAssignableFrom(value.getClass())) {
                return ((Boolean)value).booleanValue() ? 1 : 0;
            }
        }
        return defaultValue;
    }

    public void setInt(String key, int value) {
        putObject(key, value);
    }

    public float getFloat(String key, float defaultValue) {
        Object value = getObject(key);
        if (value != null) {
            // Only a Float or a numeric String converts; "1.5" gives 1.5f, while an Integer 3 or a
            // Double gives the default.
            if (float.class.isAssignableFrom(value.getClass())
                    || Float.class.isAssignableFrom(value.getClass())) {
                return ((Float)value).floatValue();
            } else if (String.class.isAssignableFrom(value.getClass())) {
                try {
                    return Float.parseFloat((String)value);
                } catch (Throwable tr) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public void setFloat(String key, float value) {
        putObject(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = getObject(key);
        if (value != null) {
            if (boolean.class.isAssignableFrom(value.getClass())
                    || Boolean.class.isAssignableFrom(value.getClass())) {
                return ((Boolean)value).booleanValue();
            } else if (String.class.isAssignableFrom(value.getClass())) {
                try {
                    // parseBoolean does not throw: "TRUE" gives true, but "1" gives false rather
                    // than the default. An Integer is true when it is nonzero.
                    return Boolean.parseBoolean((String)value);
                } catch (Throwable tr) {}
            } else if (int.class.isAssignableFrom(value.getClass())
                    || Integer.class.isAssignableFrom(value.getClass())) {
                return ((Integer)value).intValue() != 0;
            }
        }
        return defaultValue;
    }

    public void setBoolean(String key, boolean value) {
        putObject(key, value);
    }
}
