/*
 * Coroutine body that asks the editor activity to refresh itself. invoke creates a fresh copy with
 * the given continuation and runs it at once. The body has no suspension point: it rethrows a
 * failed resume result, and otherwise calls refreshEditor once and returns Unit.
 */
package app.editor.tasks;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity;

public final class EditorRefreshContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LayerEditorActivity activity;

    public EditorRefreshContinuation(LayerEditorActivity layerEditorActivity, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.activity = layerEditorActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EditorRefreshContinuation(activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EditorRefreshContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        activity.refreshEditor();
        return Unit.INSTANCE;
    }
}
