/*
 * Inserts one prepared layer into the editor at a position worked out from the shared indexPairs
 * list. Each pair holds a source index and the id of a layer already inserted for it. The
 * coroutine finds an earlier anchor and places the new layer just after the anchor's current
 * position in the activity's layer list. It then records its own pair so later insertions can use
 * it. The body has no suspension point.
 */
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

public final class InsertLayerContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorLayer layer;
    /**
     * Position of the layer's concept in the original list; a value of 0 always places the layer
     * at the front.
     */
    public final int sourceIndex;
    /**
     * Shared with the other insertions from the same batch and changed in place here.
     */
    public final List indexPairs;
    public final LayerEditorActivity activity;

    public InsertLayerContinuation(int sourceIndex, List list, Continuation continuation, LayerEditorActivity layerEditorActivity, EditorLayer editorLayer) {
        super(2, continuation);
        this.layer = editorLayer;
        this.sourceIndex = sourceIndex;
        this.indexPairs = list;
        this.activity = layerEditorActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InsertLayerContinuation(sourceIndex, indexPairs, continuation, activity, layer);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InsertLayerContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        // A null layer adds nothing and records no pair.
        if (layer != null) {
            int position = 0;
            if (sourceIndex != 0) {
                // Last recorded pair whose index lies before this one
                ListIterator listIterator = indexPairs.listIterator(indexPairs.size());
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        obj = null;
                        break;
                    }
                    Object previous = listIterator.previous();
                    if (((Number) ((Pair) previous).getFirst()).intValue() < sourceIndex) {
                        obj = previous;
                        break;
                    }
                }
                // If no smaller index is recorded, or its layer is no longer in the activity's
                // list, position stays 0 and the layer goes to the front.
                Pair pair = (Pair) obj;
                if (pair != null) {
                    int anchorLayerId = ((Number) pair.getSecond()).intValue();
                    List layers = activity.getLayers();

                    int index = 0;
                    Iterator iterator = layers.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            // -1 marks that the anchor id was not found among the activity's
                            // layers.
                            index = -1;
                            break;
                        }
                        if (((EditorLayer) iterator.next()).getLayerId() == anchorLayerId) {
                            break;
                        }
                        index++;
                    }
                    if (index >= 0) {
                        // Example: pairs (1, 40) and (3, 52) are recorded and sourceIndex is 4.
                        // The backward scan finds (3, 52). If layer 52 sits at position 5, the new
                        // layer is added at 6.
                        position = index + 1;
                    }
                }
            } else {
                // sourceIndex is 0 in this branch, so the layer goes to the front.
                position = sourceIndex;
            }
            // The pair is recorded only after the position is chosen, and later insertions from
            // the batch can use this layer as their anchor.
            indexPairs.add(new Pair(sourceIndex, layer.getLayerId()));
            // Sorting is skipped for a single entry. With more entries, the list is reordered by
            // the comparator, and that order is what later backward scans see.
            if (indexPairs.size() > 1) {
                CollectionsKt.sortWith(indexPairs, new LambdaComparator(15));
            }
            activity.addLayer(layer, false, false, position, false);
        }
        return Unit.INSTANCE;
    }
}
