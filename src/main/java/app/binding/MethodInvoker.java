/*
 * Reuses three untyped fields for unrelated roles, chosen by which methods are called: a service
 * registry, a reflective method caller, a view binding and a stream handle. As a registry, channel
 * holds the service name, methods a list of specs and state a map from full method name to entry.
 * As a reflective caller, methods holds a method name, state the parameter types and channel an
 * optional required return type, and every call goes through resolveMethod and findPublicMethod.
 * As a stream handle, channel is a serial executor onto which request, close, setObserver and
 * start queue tasks, while state holds window size, closed flag and flow control.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.common.base.Preconditions;

import io.grpc.stub.o_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import x0.MethodEntry;
import x0.MethodSpec;
import x0.StreamOption;

import z0.CallObserver;
import z0.ContextRunnable;
import z0.ObserverCallback;
import z0.ObserverTask;
import z0.PairedRunnable;
import z0.SerialExecutor;
import z0.StreamAction;
import z0.StreamHandle;
import z0.StreamState;
import z0.StreamTask;

public final class MethodInvoker implements ViewBinding , StreamHandle{

    public Object channel;
    public Object methods;
    public Object state;
    public MethodInvoker(){
    }

    public MethodInvoker(Object channel, Object methods, Object state) {
        this.channel = channel;
        this.methods = methods;
        this.state = state;
    }

    /**
     * Casts methods to a List, so this needs the registry role with a mutable list; a null spec
     * throws NullPointerException before anything is added.
     */
    public void addMethod(MethodSpec method) {
        ((List) methods).add(Preconditions.checkNotNull(method, "method"));
    }
    public void register(MethodSpec method, o_2 handler) {
        // Checks run in order: null method, null handler, service name differing from channel,
        // then a duplicate full name. For example, with channel "svc", a spec whose serviceName is
        // "other" throws IllegalArgumentException, and a second spec under an already stored full
        // name throws IllegalStateException. Only after all checks pass is the entry stored in the
        // state map.
        Preconditions.checkNotNull(method, "method must not be null");
        Preconditions.checkNotNull(handler, "handler must not be null");
        MethodEntry entry = new MethodEntry(method, handler);
        Preconditions.checkArgument(
                ((String)this.channel).equals(method.serviceName),
                "Method name should be prefixed with service name and separated with '/'. Expected service name: '%s'. Actual fully qualifed method name: '%s'.",
                (String)this.channel,
                method.fullMethodName
        );
        Preconditions.checkState(!((Map)this.state).containsKey(method.fullMethodName), "Method by same name already registered: %s", method.fullMethodName);

        ((Map)state).put(method.fullMethodName, entry);
    }

    /**
     * Returns null when no name is set, when no public method matches on the class or a public
     * superclass, or when the found return type is not assignable to channel. A null channel
     * accepts any return type. For example, with channel Number.class, a method returning Integer
     * is returned and one returning String gives null.
     */
    public final Method resolveMethod(Class<?> kindOfObjectToCallOn) {
        if (methods == null) { // No method name given
            return null;
        }
        Method resolved = findPublicMethod(kindOfObjectToCallOn, (String) methods, (Class[]) state);
        if (resolved == null) {
            return null; // Method not found on the method target
        }
        Class<?> resolvedResultType = (Class)channel;
        if ((resolvedResultType == null)
                || resolvedResultType.isAssignableFrom(resolved.getReturnType())) {
            return resolved;
        } else {
            return null; // Expected result type did not match
        }

    }

    /**
     * An exception thrown by the called method is unwrapped: a RuntimeException is rethrown as is
     * and any other cause becomes an AssertionError. The outer catch passes every throwable, those
     * errors included, through rethrowUnchecked, so nothing needs declaring.
     */
    public Object invokeWithResult(Object kindOfObjectToCallOn, Object ... params) {
        try {
            try {
                return invokeChecked(kindOfObjectToCallOn, params);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getTargetException();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                // Unexpected exception
                throw new AssertionError("Unexpected exception", cause);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Finds and calls a method from the given object using the method name, parameter types and
     * result type given in construction.
     *
     * @param kindOfObjectToCallOn kind of object on which to call the method
     * @param params the parameters the method is called with
     * @return the value returned by the called method
     * @throws InvocationTargetException if the method throws
     */
    public Object invokeChecked(Object kindOfObjectToCallOn, Object ... params)
            throws InvocationTargetException {

        // Resolved against the runtime class of the target, so the same invoker works on any class
        // exposing a matching public method; no match counts as a programming error.
        Method invokeOn = resolveMethod(kindOfObjectToCallOn.getClass());
        if (invokeOn == null) {
            throw new AssertionError("Method " + methods + " not supported for object " + kindOfObjectToCallOn);
        }
        try {
            return invokeOn.invoke(kindOfObjectToCallOn, params);
        } catch (IllegalAccessException e) {
            // This should never happen as we should only be invoked public methods
            AssertionError error = new AssertionError("Unexpectedly could not call: " + invokeOn);
            // initCause keeps the access failure attached, because this AssertionError is built
            // from a message only.
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Relies on generic erasure: the cast to T is unchecked and disappears at runtime, so even a
     * checked exception leaves without being declared. The RuntimeException return type only lets
     * callers write throw; no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Unlike invokeChecked, a method that cannot be resolved is skipped without error and an
     * IllegalAccessException is ignored. Only exceptions thrown by the called method propagate,
     * unwrapped in the same way as in invokeWithResult.
     */
    public void invokeVoid(Object kindOfObjectToCallOn, Object ... params) {
        // Expects no return value
        try {
            Method invokeOn = resolveMethod(kindOfObjectToCallOn.getClass());

            if (invokeOn != null) {
                try {
                    invokeOn.invoke(kindOfObjectToCallOn, params);
                } catch (IllegalAccessException e) {
                    // This should never happen as we should only be invoked public methods
                }
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            // Unexpected exception
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(cause);
            throw error;
        }
    }
    /**
     * Climbs the superclass chain past non-public classes until it reaches a public one, because
     * calling a method looked up on a non-public class may fail with IllegalAccessException. For
     * example, a package-private subclass of a public class resolves against that public
     * superclass. Returns null when the chain runs out, when nothing matches the name and
     * parameter types, or when the found method is not public.
     */
    public static Method findPublicMethod(Class<?> declaringClass, String methodName,
                                           Class<?>[] argumentTypes) {
        Method method = null;
        if (declaringClass == null) {
            // Not found
            return null;
        }

        try {
            if ((declaringClass.getModifiers() & Modifier.PUBLIC) == 0) {
                // Class is not public, look in the superclass
                return findPublicMethod(declaringClass.getSuperclass(), methodName, argumentTypes);
            }
            method = declaringClass.getMethod(methodName, argumentTypes);
            if ((method.getModifiers() & Modifier.PUBLIC) == 0) {
                // Method is not public
                method = null;
            }
        } catch (NoSuchMethodException e) {
            method = null;
        }

        return method;
    }

    @Override
    public View getRoot() {
        // Valid only when channel holds a FrameLayout; in the stream role it holds an executor and
        // this cast would fail.
        return (FrameLayout) channel;
    }

    @Override
    public void request(int n) {
        SerialExecutor executor = (SerialExecutor) this.channel;
        // The request is not applied here: a task carrying n is queued, so stream work runs in
        // order on the executor.
        ContextRunnable task = new ContextRunnable(this, new StreamTask(this, n, 0));
        executor.enqueue(task);
    }

    /**
     * Written straight to the shared state on the calling thread, unlike request and close, which
     * go through the executor.
     */
    @Override
    public void setWindowSize(int windowSize){
        ((StreamState) state).windowSize = windowSize;
    }

    @Override
    public void close() {
        ((StreamState) state).closed = (true);
        ContextRunnable task = new ContextRunnable(this, new StreamAction(this, 1));
        ((SerialExecutor) channel).enqueue(task);
    }
    @Override
    public void setObserver(CallObserver observer) {
        SerialExecutor executor = (SerialExecutor) channel;
        PairedRunnable task = new PairedRunnable(this, new ObserverCallback(1, this, observer), new ObserverTask(observer));
        executor.enqueue(task);
    }

    @Override
    public void setFlowControl(StreamOption option) {
        ((StreamState) this.state).applyFlowControl(option);
    }

    @Override
    public void start() {
        SerialExecutor executor = (SerialExecutor) this.channel;
        // start and close queue the same action type, told apart only by the second argument: 0
        // here and 1 in close.
        ContextRunnable task = new ContextRunnable(this, new StreamAction(this, 0));
        executor.enqueue(task);
    }
}
