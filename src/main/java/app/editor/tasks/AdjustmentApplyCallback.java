/*
 * Forwards an adjustment change for one layer to the editor activity. apply passes the new adjust
 * list to updateLayer, keyed by the layer's id and tagged with AdjustType.ADJUST.
 */
package app.editor.tasks;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.resize.state.AdjustType;

import layers.EditorLayer;

import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity;
import ixvelio.app.magiccut.screen.editor.main.menu.sub.adjustment.AdjustmentChangeListener;

public final class AdjustmentApplyCallback implements AdjustmentChangeListener {
    public final LayerEditorActivity activity;

    public AdjustmentApplyCallback(LayerEditorActivity layerEditorActivity) {
        this.activity = layerEditorActivity;
    }

    @Override
    public final void apply(EditorLayer layer, List list) {
        Intrinsics.checkNotNullParameter(list, "newAdjusts");

        // Only the layer id, the adjust list and the type are set here; every other updateLayer
        // argument is null.
        activity.updateLayer(layer.getLayerId(), null,
                null, null, null, null, list, AdjustType.ADJUST, null, null);
    }
}
