/*
 * Click listener that routes a view click to the editor activity by an action code fixed at
 * construction. Code 0 calls handlePrimaryClick; every other value, including 1 and 2, calls
 * handleSecondaryClick.
 */
package app.editor.tasks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.magiccut.screen.editor.main.LayerEditorActivity;

public final class LayerEditorClickListener implements View.OnClickListener {
    public final int action;
    public final LayerEditorActivity activity;

    /**
     * The arguments come in this order: the activity first, then the action code, although the
     * fields are declared the other way round.
     */
    public LayerEditorClickListener(LayerEditorActivity activityRef, int actionType) {
        this.action = actionType;
        this.activity = activityRef;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.handlePrimaryClick();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.handleSecondaryClick();
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.handleSecondaryClick();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.handleSecondaryClick();
                return;
            }
        }
    }
}
