package app.resize.state;

import android.os.Parcelable;

import ixvelio.app.magiccut.data.template.AspectRatio;
import ixvelio.app.magiccut.screen.editor.main.model.UndoRedoLayerState;
import ixvelio.app.magiccut.screen.editor.resize.ResizeActivity;

/**
 * Undo/redo entry for one resize; the result reference never changes after construction.
 */
public final class ResizeLayerState implements UndoRedoLayerState {
    public final ResizeActivity.ResizeResult resizeResult;

    // Touches AspectRatio.CREATOR so the AspectRatio class is initialized.
    static {
        Parcelable.Creator<AspectRatio> creator = AspectRatio.CREATOR;
    }

    public ResizeLayerState(ResizeActivity.ResizeResult resizeResult) {
        // Stored as given, with no null check.
        this.resizeResult = resizeResult;
    }
}
