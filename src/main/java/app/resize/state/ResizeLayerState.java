/*
 * Carries one resize result as an undo/redo layer state, holding it in a public final field set
 * once by the constructor.
 */
package app.resize.state;

import ixvelio.app.magiccut.screen.editor.main.model.UndoRedoLayerState;
import ixvelio.app.magiccut.screen.editor.resize.ResizeActivity;

public final class ResizeLayerState implements UndoRedoLayerState {
    public final ResizeActivity.ResizeResult resizeResult;

    public ResizeLayerState(ResizeActivity.ResizeResult resizeResult) {
        this.resizeResult = resizeResult;
    }
}
