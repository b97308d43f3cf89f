/*
 * Coroutine body that applies a background menu item to whichever layer is current when it runs.
 * invoke builds a fresh copy through create and runs invokeSuspend at once. The body has no
 * suspension point, so it finishes in one pass and returns Unit.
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
import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem;

public final class BackgroundMenuItemContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LayerEditorActivity activity;
    public final EditorMenuBackgroundItem item;

    public BackgroundMenuItemContinuation(LayerEditorActivity layerEditorActivity, EditorMenuBackgroundItem editorMenuBackgroundItem, Continuation continuation) {
        super(2, continuation);
        this.activity = layerEditorActivity;
        this.item = editorMenuBackgroundItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept; each copy carries only the activity and the item.
        return new BackgroundMenuItemContinuation(this.activity, this.item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BackgroundMenuItemContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // The current layer is looked up when the body runs, not when the item was captured.
        activity.applyBackgroundItem(activity.getCurrentLayer(), this.item, false, false);
        return Unit.INSTANCE;
    }
}
