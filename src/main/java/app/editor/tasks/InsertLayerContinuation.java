package app.editor.tasks;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import layers.EditorLayer;

import sorting.LambdaComparator;

import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity;

/**
 * Inserts one created layer at a position tied to its source index. It then records (index,
 * layerId) in the caller's list so later insertions can anchor on it.
 */
public final class InsertLayerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorLayer layer;
    public final int targetLayerId;
    public final List indexPairs;
    public final LayerEditorActivity activity;

    public InsertLayerContinuation(int targetLayerId, List list, Continuation continuation, LayerEditorActivity layerEditorActivity, EditorLayer editorLayer) {
        super(2, continuation);
        this.layer = editorLayer;
        this.targetLayerId = targetLayerId;
        this.indexPairs = list;
        this.activity = layerEditorActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EditorLayer layer = this.layer;
        return new InsertLayerContinuation(targetLayerId, indexPairs, continuation, activity, layer);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InsertLayerContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // A null layer is neither inserted nor recorded.
        EditorLayer editorLayer = this.layer;
        if (editorLayer != null) {
            LayerEditorActivity layerEditorActivity = this.activity;
            int targetId = this.targetLayerId;
            List list = this.indexPairs;

            int intValue = 0;
            // Index 0 always goes to position 0. Any other index is placed after the layer
            // recorded for a smaller index.
            if (targetId != 0) {
                // Last recorded pair whose index lies before this one
                ListIterator listIterator = list.listIterator(list.size());
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        obj = null;
                        break;
                    }
                    Object previous = listIterator.previous();
                    if (((Number) ((Pair) previous).getFirst()).intValue() < targetId) {
                        obj = previous;
                        break;
                    }
                }
                // If no smaller index is recorded, or its layer is no longer in the activity's
                // list, intValue stays 0 and the layer goes to the front.
                Pair pair = (Pair) obj;
                if (pair != null) {
                    int intValue1 = ((Number) pair.getSecond()).intValue();
                    int selectedLayerId = LayerEditorActivity.initToken;
                    List layers = layerEditorActivity.getLayers();

                    int index = 0;
                    Iterator iterator = layers.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        if (((EditorLayer) iterator.next()).getLayerId() == intValue1) {
                            break;
                        }
                        index++;
                    }
                    Integer num2 = index;
                    if (num2.intValue() < 0) {
                        num2 = null;
                    }
                    if (num2 != null) {
                        // Example: pairs (1, 40) and (3, 52) are recorded and targetId is 4. The
                        // backward scan finds (3, 52). If layer 52 sits at position 5, the new
                        // layer is added at 6.
                        intValue = num2.intValue() + 1;
                    }
                }
            } else {
                intValue = targetId;
            }
            // Every non-null layer is recorded, including index 0 and front fallbacks. The list is
            // mutated in place.
            list.add(new Pair(new Integer(targetId), new Integer(editorLayer.getLayerId())));
            // A single entry needs no sorting.
            if (list.size() > 1) {
                CollectionsKt.sortWith(list, new LambdaComparator(15));
            }
            EditorLayer layer = editorLayer;
            int selectedLayerId = LayerEditorActivity.initToken;
            layerEditorActivity.addLayer(layer, false, false, new Integer(intValue), false);
        }
        return Unit.INSTANCE;
    }
}
