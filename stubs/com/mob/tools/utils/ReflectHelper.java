package com.mob.tools.utils;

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
