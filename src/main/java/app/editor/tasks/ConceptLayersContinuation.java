package app.editor.tasks;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import layers.EditorLayer;

import ixvelio.app.magiccut.data.template.Concept;
import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity;

/**
 * Builds a layer for every concept and hands each built layer to a separate insertion. Each
 * insertion gets the concept's position and the shared resultLayers list.
 */
public final class ConceptLayersContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from its first argument. invokeSuspend casts it to CoroutineScope, so invoke
     * must be given a scope.
     */
    public Object coroutineScope;
    public final List concepts;
    public final LayerEditorActivity activity;
    public final List resultLayers;

    public ConceptLayersContinuation(List list, LayerEditorActivity layerEditorActivity, List list2, Continuation continuation) {
        super(2, continuation);
        this.concepts = list;
        this.activity = layerEditorActivity;
        this.resultLayers = list2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LayerEditorActivity layerEditorActivity = this.activity;
        List list = this.resultLayers;
        ConceptLayersContinuation continuationCopy = new ConceptLayersContinuation(this.concepts,
                layerEditorActivity, list, continuation);
        continuationCopy.coroutineScope = obj;
        return continuationCopy;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConceptLayersContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.coroutineScope;
        Iterable iterable = this.concepts;
        List list = this.resultLayers;
        Iterator iterator = iterable.iterator();
        // Counts every concept, including those with no layer, so indices stay tied to the concept
        // list. Example: if concept 1 yields null, concept 2 is still passed index 2.
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Negative only after wrapping past Integer.MAX_VALUE; that throws instead of passing
            // a bad index.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Concept paramConcept = (Concept) next;
            int selectedLayerId = LayerEditorActivity.initToken;
            LayerEditorActivity layerEditorActivity = this.activity;
            EditorLayer layer = layerEditorActivity.createLayer(paramConcept);
            // Concepts for which createLayer returns null get no insertion.
            if (layer != null) {
                // Each concept layer is inserted in its own coroutine
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                        new InsertLayerContinuation(index, list, null, layerEditorActivity, layer));
            }
            index++;
        }
        return Unit.INSTANCE;
    }
}
