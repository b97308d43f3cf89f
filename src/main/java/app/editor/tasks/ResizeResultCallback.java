/*
 * Receives the result of the resize screen and applies it to the editor. The Parcelable under the
 * "data" extra is applied first and then recorded as a ResizeLayerState. A result with no intent,
 * or with no such extra, changes nothing.
 */
package app.editor.tasks;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.resize.state.ResizeLayerState;

import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity;
import ixvelio.app.magiccut.screen.editor.resize.ResizeActivity;

public final class ResizeResultCallback implements ActivityResultCallback {
    public final LayerEditorActivity activity;

    public ResizeResultCallback(LayerEditorActivity layerEditorActivity) {
        this.activity = layerEditorActivity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;

        Intent result = activityResult.getData();
        if (result != null) {
            ResizeActivity.ResizeResult resizeResult = (ResizeActivity.ResizeResult) result
                    .getParcelableExtra("data");
            if (resizeResult != null) {
                activity.applyResize(resizeResult);
                // Recorded after applyResize, so the stored state matches the change already
                // applied.
                activity.recordState(new ResizeLayerState(resizeResult));
            }
        }
    }
}
