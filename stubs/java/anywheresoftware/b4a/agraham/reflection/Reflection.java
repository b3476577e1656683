// Stand-in for the add-on Reflection: fields and methods of Target reached through java.lang.reflect.
package anywheresoftware.b4a.agraham.reflection;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class Reflection {
    public Object Target;

    public Object GetActivityBA(BA ba) {
        return ba.getActivityBA();
    }

    public Context GetContext(BA ba) {
        return ba.context;
    }

    /** The value of Target's field name (declared by its class or a superclass). */
    public Object GetField(String name) throws Exception {
        for (Class<?> c = Target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public Object RunMethod(String method) throws Exception {
        return invoke(Target.getClass(), Target, method, new Object[0], new Class<?>[0]);
    }

    /** Calls method with one argument given as text and converted to type. */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> cls = typeOf(type);
        return invoke(Target.getClass(), Target, method, new Object[]{fromText(arg, cls)}, new Class<?>[]{cls});
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return invoke(Target.getClass(), Target, method, args, typesOf(types));
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return invoke(Class.forName(className), null, method, args == null ? new Object[0] : args, typesOf(types));
    }

    private static Object invoke(Class<?> cls, Object target, String name, Object[] args, Class<?>[] types) throws Exception {
        Method m = cls.getMethod(name, types);
        m.setAccessible(true);
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static Class<?>[] typesOf(String[] names) throws ClassNotFoundException {
        Class<?>[] types = new Class<?>[names == null ? 0 : names.length];
        for (int i = 0; i < types.length; i++)
            types[i] = typeOf(names[i]);
        return types;
    }

    /** A class by name; primitives may be written plain or as "java.lang.int". */
    private static Class<?> typeOf(String name) throws ClassNotFoundException {
        String plain = name.startsWith("java.lang.") ? name.substring(10) : name;
        switch (plain) {
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            case "boolean": return boolean.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name);
        }
    }

    private static Object fromText(String text, Class<?> type) {
        if (type == int.class) return (int) Double.parseDouble(text);
        if (type == long.class) return (long) Double.parseDouble(text);
        if (type == float.class) return Float.parseFloat(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        return text;
    }
}
