/*
 * Reacts to one UiState of the template exporter's item work. An error or a success reports the
 * layer outcome to the activity, hides loading, and then resets the exporter's itemsState to
 * UnInitializedState. A loading state shows the loading indicator, and an uninitialized state does
 * nothing. The body has no suspension point and finishes in one pass.
 */
package app.editor.tasks;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;

import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity;

import app.resize.state.AdjustType;

public final class StateObserverContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final LayerEditorActivity activity;

    public StateObserverContinuation(LayerEditorActivity layerEditorActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = layerEditorActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StateObserverContinuation continuationCopy = new StateObserverContinuation(this.activity, continuation);
        // create stores the UiState passed to invoke here, and invokeSuspend reads it, so each
        // invocation works on its own copy.
        continuationCopy.state = obj;
        return continuationCopy;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StateObserverContinuation) create((UiState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        UiState state = (UiState) this.state;
        boolean isError = state instanceof ErrorState;
        UnInitializedState unInitialized = UnInitializedState.INSTANCE;
        if (isError) {
            // A failure carries no uri and no adjust type.
            activity.onLayerProcessed(((ErrorState) state).layerId, false, null, null);
            activity.hideLoading();
            MutableStateFlow stateFlow = activity.getTemplateExporter().itemsState;
            // Reset the handled state
            Object value;
            // The compare-and-set loop retries until it swaps whatever value is current, so a
            // state set meanwhile by another writer is also replaced.
            do {
                value = stateFlow.getValue();
            } while (!stateFlow.compareAndSet(value, unInitialized));
        } else if (Intrinsics.areEqual(state, LoadingState.INSTANCE)) {
            activity.showLoading(null, false);
        } else if (state instanceof SuccessState) {
            SuccessState success = (SuccessState) state;
            // A success passes its uri together with AdjustType.AUTO_LIGHT.
            activity.onLayerProcessed(success.layerId, true, success.uri, AdjustType.AUTO_LIGHT);
            activity.hideLoading();
            MutableStateFlow stateFlow = activity.getTemplateExporter().itemsState;
            while (true) {
                Object value = stateFlow.getValue();
                if (stateFlow.compareAndSet(value, unInitialized)) {
                    break;
                }
            }
        } else if (Intrinsics.areEqual(state, unInitialized)) {
        }
        return Unit.INSTANCE;
    }
}
