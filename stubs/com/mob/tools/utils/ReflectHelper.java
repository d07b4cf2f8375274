package com.mob.tools.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for ReflectHelper of Mob's common library (com.mob.tools), which no registry serves:
 * class look-up, method calls and field reads by name through Java reflection.
 */
public class ReflectHelper {

    public static Class<?> importClass(String name) throws Throwable {
        return Class.forName(name);
    }

    /** Calls the public method of that name whose parameters take the arguments. */
    public static Object invokeInstanceMethod(Object target, String name, Object... args) throws Throwable {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    /** Calls the public static method of that name whose parameters take the arguments. */
    public static Object invokeStaticMethod(Class<?> type, String name, Object... args) throws Throwable {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    public static Object getStaticField(Class<?> type, String name) throws Throwable {
        return field(type, name).get(null);
    }

    /** The value of the object's field of that name, declared in its class or a superclass, whatever its access. */
    public static Object getInstanceField(Object target, String name) throws Throwable {
        return field(target.getClass(), name).get(target);
    }

    /** The field of that name, declared by the class or one of its superclasses. */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
