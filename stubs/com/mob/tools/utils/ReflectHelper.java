package com.mob.tools.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for ReflectHelper of Mob's common library (com.mob.tools), which no registry serves:
 * class look-up and method calls by name through Java reflection.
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

    /** The value of the object's field of that name, declared in its class or a superclass, whatever its access. */
    public static Object getInstanceField(Object target, String name) throws Throwable {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(target.getClass().getName() + "." + name);
    }

    /** The value of the class's static field of that name, whatever its access. */
    public static Object getStaticField(Class<?> type, String name) throws Throwable {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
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
}
