/*
 * Resolves a public method, inherited ones included, by class name and exact parameter types;
 * lookup failures are thrown, not returned as null.
 */
package com.smart.cleaner.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {
    public static Method findMethod(String className, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException, ClassNotFoundException {
        return Class.forName(className).getMethod(methodName, parameterTypes);
    }
}
