package androidx.constraintlayout.core.state;

import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * The app's shared callback, selected by kind:
 * 2 (on complete): makes the view that started the task clickable again.
 */
public final class a<T> implements OnCompleteListener<T> {
    public final Object target;
    public final int kind;

    public a(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<T> task) {
        switch (kind) {
            case 2:
                ((View) target).setClickable(true);
                break;
        }
    }
}
