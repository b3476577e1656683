// Stand-in for the runtime's JavaObject: calls methods and fields of any Java object or class through reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** Wraps the current activity, else the context of ba. */
    public JavaObject InitializeContext(BA ba) {
        BA activityBA = ba.getActivityBA();
        setObject(activityBA != null && activityBA.activity != null ? activityBA.activity : ba.context);
        return this;
    }

    /** Wraps the class itself: its static methods and fields are then reached. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    private Class<?> targetClass() {
        Object o = getObject();
        return o instanceof Class ? (Class<?>) o : o.getClass();
    }

    private Object targetInstance() {
        Object o = getObject();
        return o instanceof Class ? null : o;
    }

    public Object RunMethod(String methodName, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        Method m = findMethod(targetClass(), methodName, args);
        try {
            return m.invoke(targetInstance(), args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
    }

    public JavaObject RunMethodJO(String methodName, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(methodName, args));
        return jo;
    }

    public Object GetField(String fieldName) throws Exception {
        for (Class<?> c = targetClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(fieldName)) {
                    f.setAccessible(true);
                    return f.get(targetInstance());
                }
            }
        }
        throw new NoSuchFieldException(fieldName);
    }

    /**
     * An object implementing the interface whose every call raises eventName_Event(methodName, args) through ba;
     * the sub's result is returned, or defaultValue when it gives none.
     */
    public Object CreateEvent(final BA ba, final String interfaceName, String eventName, final Object defaultValue)
            throws ClassNotFoundException {
        final String event = eventName.toLowerCase(BA.cul) + "_event";
        Class<?> type = Class.forName(interfaceName);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals"))
                        return proxy == args[0];
                    if (method.getName().equals("hashCode"))
                        return System.identityHashCode(proxy);
                    return interfaceName + " event " + event;
                }
                Object result = ba.raiseEvent(proxy, event, method.getName(), args == null ? new Object[0] : args);
                return result != null ? result : defaultValue;
            }
        });
    }

    /** The public methods first, then the declared ones up the class chain, whose parameters take the args. */
    private static Method findMethod(Class<?> cls, String name, Object[] args) throws NoSuchMethodException {
        ArrayList<Method> candidates = new ArrayList<Method>();
        for (Method m : cls.getMethods())
            candidates.add(m);
        for (Class<?> c = cls; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                candidates.add(m);
        for (Method m : candidates) {
            if (m.getName().equals(name) && fits(m.getParameterTypes(), args)) {
                try {
                    m.setAccessible(true);
                } catch (RuntimeException e) {
                    // a public method of a class outside reach stays as it is
                }
                return m;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + args.length + " argument(s)");
    }

    private static boolean fits(Class<?>[] params, Object[] args) {
        if (params.length != args.length)
            return false;
        for (int i = 0; i < params.length; i++) {
            if (args[i] == null) {
                if (params[i].isPrimitive())
                    return false;
            } else if (!boxed(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive())
            return c;
        if (c == int.class)
            return Integer.class;
        if (c == long.class)
            return Long.class;
        if (c == float.class)
            return Float.class;
        if (c == double.class)
            return Double.class;
        if (c == boolean.class)
            return Boolean.class;
        if (c == byte.class)
            return Byte.class;
        if (c == short.class)
            return Short.class;
        return Character.class;
    }
}
