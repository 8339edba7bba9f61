/*
 * Holds five untyped fields whose meaning depends on the constructor used and is recorded in type.
 * As a view binding, listeners is the root view, which getRoot casts by type. With type 6,
 * listeners is a set of activities, cache maps activity names to binding lists, lock holds the
 * edit tasks created from them and handler posts to the main thread: updateBindings cancels the
 * old tasks and replaces the map, then runOnUiThread reattaches them through unregisterActivity.
 * The default type holds concurrent maps, used by the tweak methods on listeners; type 10 tracks a
 * channel for setPolicy, and type 8 builds a balancer from a registry policy.
 */
package app.binding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvafen.screenshotflow.R;
import com.dorvafen.screenshotflow.common.uicomponents.FloatingStuffLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import a1.FrameNames;

import q1.CoroutineLaunchers;

import s0.TweakValue;

import v0.ResultList;
import v0.TaskRunnable;
import v0.ViewEditTask;

import x0.BalancerRegistry;
import x0.CallStatus;
import x0.DiagramViewModel;

import z0.BalancerFactory;
import z0.BalancerHelper;
import z0.ChannelCore;

public final class MiuiDiagramInfoDialogBinding implements ViewBinding {
    public int type;
    public Object listeners;

    public Object handler;
    public Object cache;
    public Object lock;

    /**
     * Ignores its argument and delegates with type 9, leaving every other field null.
     */
    public MiuiDiagramInfoDialogBinding(Object value) {
        this(9, 0);
    }

    public MiuiDiagramInfoDialogBinding(ViewGroup listeners, View cache, View handler, View lock, int type) {
        this.type = type;
        this.listeners = listeners;
        this.handler = handler;
        this.cache = cache;
        this.lock = lock;
    }

    public MiuiDiagramInfoDialogBinding(
            Object listeners,
            Object handler,
            Object cache,
            Object lock, int type
    ) {
        this.type = type;
        this.listeners = listeners;
        this.handler = handler;
        this.cache = cache;
        this.lock = lock;
    }

    /**
     * Allocates only the containers each mode needs: type 12 leaves listeners and lock null, and
     * type 11 allocates nothing. Any type without a case, for example 0, falls to default and gets
     * concurrent maps plus a list in lock.
     */
    public MiuiDiagramInfoDialogBinding(int type) {
        this.type = type;
        switch (type) {
            case 6 -> {
                listeners = new HashSet<>();
                handler = new Handler(Looper.getMainLooper());
                cache = new HashMap<>();
                lock = new HashSet<>();
            }
            case 12 -> {
                handler = new LinkedHashSet<>();
                cache = new LinkedHashSet<>();
            }
            case 11 -> {

            }
            default -> {
                listeners = new ConcurrentHashMap<>();
                handler = new ConcurrentHashMap<>();
                cache = new ConcurrentHashMap<>();
                lock = new ArrayList<>();
            }
        }
    }

    /**
     * Sets only the type; every other field stays null.
     */
    public MiuiDiagramInfoDialogBinding(int type, int unused) {
        this.type = type;
    }

    /**
     * The plain Object in listeners serves only as the monitor for setPolicy, and the set in
     * handler must be empty for setPolicy to shut the transport down.
     */
    public MiuiDiagramInfoDialogBinding(ChannelCore channel) {
        type = 10;
        lock = channel;
        listeners = new Object();
        handler = new HashSet<>();
    }

    public MiuiDiagramInfoDialogBinding(ChannelCore channel, int unused) {
        this(channel);
    }

    /**
     * Looks up the factory's default policy in its registry and throws IllegalStateException when
     * it is absent, before any balancer is created; otherwise handler receives the balancer built
     * with helper.
     */
    public MiuiDiagramInfoDialogBinding(BalancerFactory balancer, BalancerHelper helper) {
        type = 8;
        lock = balancer;
        listeners = helper;
        BalancerRegistry registry = balancer.registry;
        String policyName = balancer.defaultPolicy;
        DiagramViewModel provider = registry.getProvider(policyName);
        cache = provider;
        if (provider == null) {
            throw new IllegalStateException(FrameNames.concat("Could not find policy '", policyName, "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."));
        }
        handler = provider.createBalancer(helper);
    }

    /**
     * Each lookup stores its ID in id before checking, so the first missing view breaks out of the
     * labelled block and its resource name goes into the exception message. For example, if
     * logotext is absent, the message names the logotext resource and the toolbar is never looked
     * up.
     */
    public static MiuiDiagramInfoDialogBinding bind(ViewGroup rootView) {
        int id;
        missingId:
        {
            id = R.id.feedbackBtn;
            ImageButton feedbackBtn = ViewBindings.findChildViewById(rootView, id);
            if (feedbackBtn == null) {
                break missingId;
            }

            id = R.id.logotext;
            ImageView logotext = ViewBindings.findChildViewById(rootView, id);
            if (logotext == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            Toolbar toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }


            // Type 3 has no case in getRoot, so the root comes back through the plain View cast.
            return new MiuiDiagramInfoDialogBinding(
                    rootView,
                    feedbackBtn,
                    logotext,
                    toolbarLayout,3
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Needs the type 6 layout, where lock is a Set. The set's monitor is held while adding, so
     * this cannot interleave with updateBindings clearing it. One task is created for each
     * binding, and all of them share the same root and handler.
     */
    public void attachListeners(View root, List<ResultList> listeners) {
        synchronized ((Set)lock) {
            int size = listeners.size();

            for (int i = 0; i < size; ++i) {
                ResultList binding = listeners.get(i);
                ViewEditTask listener = new ViewEditTask(root, binding,(Handler) handler);
                ((Set)lock).add(listener);
            }

        }
    }

    /**
     * @see #runOnUiThread()
     */
    public void unregisterActivity() {
        // Refuses to run off the main thread and throws instead of posting, since it reads each
        // activity's window views.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Can't remove an activity when not on the UI thread");
        } else {
            Iterator iterator = Collections.unmodifiableSet((Set)listeners).iterator();

            while (iterator.hasNext()) {
                Activity activity = (Activity)iterator.next();

                String activityName = activity.getClass().getCanonicalName();

                View rootView = activity.getWindow().getDecorView().getRootView();
                List windowBindings;
                List appBindings;
                // Both lookups run under the cache monitor, so they read the same map even while
                // updateBindings replaces its contents. The null key holds bindings meant for
                // every activity, so each activity gets its own list plus that shared one.
                synchronized((Map)cache) {
                    windowBindings = (List)((Map)cache).get(activityName);
                    appBindings = (List)((Map)cache).get(null);
                }

                if (windowBindings != null) {
                    attachListeners(rootView, windowBindings);
                }

                if (appBindings != null) {
                    attachListeners(rootView, appBindings);
                }
            }
        }
    }

    /**
     * Order matters: old tasks are marked cancelled and posted back to their handler, the lock set
     * is cleared, the map is replaced, and only then are bindings reapplied. Reapplying earlier
     * would attach listeners built from the old bindings.
     */
    public void updateBindings(HashMap<String, List<ResultList>> eventBindings) {
        synchronized((Set)lock) {
            Iterator iterator = ((Set)lock).iterator();

            while(iterator.hasNext()) {
                ViewEditTask listener = (ViewEditTask)iterator.next();
                listener.cancelled = true;
                listener.handler.post(listener);
            }

            ((Set)lock).clear();
        }

        synchronized((Map)cache) {
            ((Map)cache).clear();
            ((Map)cache).putAll(eventBindings);
        }

        this.runOnUiThread();
    }

    /**
     * Applies the current bindings on the handler's thread, posting there if called from another thread.
     */
    public void runOnUiThread() {
        if (Thread.currentThread() == ((Handler)handler).getLooper().getThread()) {
            this.unregisterActivity();
        } else {
            ((Handler)handler).post(new TaskRunnable(this, 1));
        }
    }

    /**
     * Synchronizes on this object, as setTweak does, so the copy cannot interleave with a
     * replacement; the result is a new HashMap the caller may change.
     */
    public HashMap<String, TweakValue> copyTweaks() {
        synchronized(this) {
            return new HashMap((ConcurrentMap)listeners);
        }
    }

    /**
     * An undefined tweak returns false, so an unknown name never reads as changed. A defined one
     * compares its current value with equals; for example, a current value of 5 against a new
     * value of 5 gives false.
     */
    public boolean hasChanged(Object newValue, String tweakName) {
        synchronized(this) {
            if (!((ConcurrentMap)listeners).containsKey(tweakName)) {
                return false;
            } else {
                TweakValue tweak = (TweakValue)((ConcurrentMap)listeners).get(tweakName);
                return !tweak.value.equals(newValue);
            }
        }
    }

    /** Replaces the value of an already defined tweak. */
    public void setTweak(String tweakName, Object newValue) {
        synchronized(this) {
            if (!((ConcurrentMap)listeners).containsKey(tweakName)) {
                CoroutineLaunchers.log(
                        "MixpanelAPI.Tweaks",
                        "Attempt to set a tweak \"" + tweakName + "\" which has never been defined."
                );
            } else {
                // The TweakValue is rebuilt from the old one's fields, so type, default, bounds
                // and name are kept and only the value changes; the new value is not checked
                // against minimum or maximum here.
                TweakValue oldTweak = (TweakValue) ((ConcurrentMap) listeners).get(tweakName);
                TweakValue newTweak = new TweakValue(
                        oldTweak.type, oldTweak.defaultValue, oldTweak.minimum, oldTweak.maximum, newValue, oldTweak.name
                );
                ((ConcurrentMap)listeners).put(tweakName, newTweak);
            }

        }
    }

    /**
     * Only the first drop status is kept: once cache is set, later calls return at once. The
     * emptiness of handler is read under the same monitor, but the shutdown runs after the monitor
     * is released, and only when handler holds no entries.
     */
    public void setPolicy(CallStatus drop) {
        boolean isEmpty;
        synchronized (listeners) {
            if (cache != null) {
                return;
            }
            cache = drop;
            isEmpty = ((Collection)handler).isEmpty();
        }

        if (isEmpty) {
            ((ChannelCore)lock).delayedTransport.shutdown(drop);
        }
    }

    @Override
    public View getRoot() {
        // Types 0, 1 and 2 differ only in which cast is checked; every other type, including 3
        // from bind, returns listeners as a plain View.
        switch (type) {
            case 0:
                return (FloatingStuffLayout)listeners;
            case 1:
                return (ConstraintLayout)listeners;
            case 2:
                return (ScrollView)listeners;
            default:
                return (View)listeners;
        }
    }
}
