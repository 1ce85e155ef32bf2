/*
 * Creates objects by reflection. With no arguments it uses the no-argument constructor. Otherwise
 * it picks the first public constructor whose parameter count matches and whose types accept each
 * argument's runtime class. Every failure is wrapped in ReflectionException, which
 * newInstanceQuietly turns into a logged null.
 */
package ru.tinkoff.core.util;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.tinkoff.core.exception.ReflectionException;
import ru.tinkoff.core.log.Logger;

/**
 * Helper for reflection-related operations.
 */
public class ReflectionUtils {
    private static final String TAG = ReflectionUtils.class.getSimpleName();

    public static <T> T newInstance(final Class<T> clazz, final Object... params) throws ReflectionException {
        try {
            // A null params array and an empty one both take the no-argument path.
            if (params == null || params.length == 0) {
                return clazz.newInstance();
            }

            final Constructor<T> constructor = findAppropriateConstructor(clazz, params);
            return constructor.newInstance(params);
        } catch (Exception e) {
            throw new ReflectionException(e);
        }
    }

    public static <T> T newInstanceQuietly(final Class<T> clazz, final Object... params) {
        try {
            return newInstance(clazz, params);
        } catch (ReflectionException e) {
            Logger.e(TAG, "Cannot instantiate new object = " + clazz + " with params " + Arrays.toString(params));
            return null;
        }
    }

    private static <T> Constructor<T> findAppropriateConstructor(final Class<T> clazz, final Object... params) throws ReflectionException {
        @SuppressWarnings("unchecked") final Constructor<T>[] constructors = (Constructor<T>[]) clazz.getConstructors();

        // The order comes from getConstructors, which has no defined order, so when several
        // constructors match, which one is chosen is not fixed.
        for (Constructor<T> c : constructors) {
            final Class<?>[] constructorTypes = c.getParameterTypes();

            if (constructorTypes.length == params.length) {
                final Class<?>[] paramTypes = getParameterTypes(params);
                if (isTypesMatches(constructorTypes, paramTypes)) {
                    return c;
                }
            }
        }

        getParameterTypes(params);
        throw new ReflectionException("Appropriate constructor not found");
    }

    private static boolean isTypesMatches(final Class<?>[] constructorTypes, final Class<?>[] paramTypes) {
        for (int i = 0; i < constructorTypes.length; i++) {
            // Runtime classes are compared, so a primitive parameter such as int never accepts a
            // boxed Integer argument, and that constructor is skipped.
            if (!constructorTypes[i].isAssignableFrom(paramTypes[i])) {
                return false;
            }
        }

        return true;
    }

    private static Class<?>[] getParameterTypes(final Object... params) {
        final List<Class<?>> paramTypes = new ArrayList<Class<?>>(params.length);
        for (Object param : params) {
            paramTypes.add(param.getClass());
        }

        return CollectionUtils.toArray(Class.class, paramTypes);
    }
}
