/*
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, when the class is initialised,
 * and keeps it in a static field for callers to invoke.
 */
package compat.throwable;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressedAccess {

    /**
     * Null when the running Throwable has no public addSuppressed taking a single Throwable.
     */
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(methods);
        Method method = null;
        for (Method candidate : methods) {
            if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = candidate.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                // The name alone is not enough: the parameter list must be exactly one Throwable,
                // and the first such match wins.
                if (parameterTypes.length == 1 && Intrinsics.areEqual(parameterTypes[0], Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
        }
        addSuppressedMethod = method;
        // getSuppressed is looked up as well, but the result is not kept
        int count = methods.length;
        int index = 0;
        while (true) {
            if (index >= count) {
                break;
            }
            if (Intrinsics.areEqual(methods[index].getName(), "getSuppressed")) {
                break;
            }
            index++;
        }
    }
}
