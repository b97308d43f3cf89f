package app.editor.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuBackgroundItem;

/**
 * Holds the suspended state of TemplateExporter.backgroundToTemplate between resumptions.
 */
public final class MenuBackgroundItemContinuation extends ContinuationImpl {
    public EditorMenuBackgroundItem item;
    public Object result;
    public int labelState;
    public final TemplateExporter owner;

    public MenuBackgroundItemContinuation(TemplateExporter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resuming. backgroundToTemplate then continues from the
        // saved label in this frame instead of starting over.
        this.labelState |= Integer.MIN_VALUE;
        return owner.backgroundToTemplate(null, this);
    }
}
