/*
 * Coroutine body that turns the loading state off, first on the activity's screen and then in its
 * view model. invoke builds a fresh instance for each run, since create ignores the passed value
 * and keeps only the activity.
 */
package app.diagram;

import app.coroutines.ArityLambda;
import com.dorvafen.screenshotflow.diagramscreen.DiagramActivity;

import continuations.ContinuationRef;
import coroutines.Scope;
import functions.Callback2;
import runtime.Checks;
import runtime.UnitValue;

/**
 * Coroutine which switches off the loading state of the activity and its view model
 */
public final class DiagramResetCoroutine extends ArityLambda implements Callback2 {

    public final DiagramActivity activity;

    public DiagramResetCoroutine(DiagramActivity diagramActivity, ContinuationRef continuation) {
        super(2, continuation);
        this.activity = diagramActivity;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef continuation) {
        return new DiagramResetCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body straight away and returns Unit, whatever invokeSuspend gives back.
        DiagramResetCoroutine diagramResetCoroutine = (DiagramResetCoroutine) create((Scope) scope, (ContinuationRef) completion);
        UnitValue unit = UnitValue.INSTANCE;
        diagramResetCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Checks.throwOnFailure(result);
        // Both are set to false, so the activity's indicator and the view model's flag agree
        // afterwards.
        this.activity.showLoading(false);
        this.activity.getViewModel().setLoading(false);
        return UnitValue.INSTANCE;
    }
}
