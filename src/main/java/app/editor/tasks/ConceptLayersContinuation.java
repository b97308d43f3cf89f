/*
 * Turns a list of concepts into editor layers and schedules their insertion. invokeSuspend walks
 * the concepts in order and asks the activity to build a layer for each. For every non-null result
 * it launches an InsertLayerContinuation on the main dispatcher with the concept's index. All
 * launched insertions share the same indexPairs list, which each one reads and extends so later
 * layers can be placed after earlier ones. The body itself never suspends.
 */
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
 * insertion gets the concept's position and the shared indexPairs list.
 */
public final class ConceptLayersContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object coroutineScope;
    public final List concepts;
    public final LayerEditorActivity activity;
    public final List indexPairs;

    public ConceptLayersContinuation(List list, LayerEditorActivity layerEditorActivity, List list2, Continuation continuation) {
        super(2, continuation);
        this.concepts = list;
        this.activity = layerEditorActivity;
        this.indexPairs = list2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ConceptLayersContinuation continuationCopy = new ConceptLayersContinuation(this.concepts,
                this.activity, this.indexPairs, continuation);
        // create stores the CoroutineScope here and invokeSuspend launches the insertions in it,
        // so invoke must go through create before running the body.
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
        Iterator iterator = this.concepts.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Concept concept = (Concept) iterator.next();
            // index only goes negative after an int wrap past Integer.MAX_VALUE items, and then
            // the loop stops with an overflow exception.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            EditorLayer layer = activity.createLayer(concept);
            if (layer != null) {
                // Each concept layer is inserted in its own coroutine
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                        new InsertLayerContinuation(index, indexPairs, null, activity, layer));
            }
            // The index advances even when createLayer returns null, so a skipped concept leaves a
            // gap: with concepts A, B and C and no layer for B, C still gets index 2.
            index++;
        }
        return Unit.INSTANCE;
    }
}
