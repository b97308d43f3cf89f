package app.editor.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ixvelio.app.magiccut.screen.editor.main.menu.EditorMenuImageItem;

/**
 * Holds exporter, item and name across suspension points of toConcept.
 */
public final class MenuImageItemContinuation extends ContinuationImpl {
    public TemplateExporter exporter;
    public EditorMenuImageItem item;
    public String name;
    public Object result;
    public int labelState;
    public final TemplateExporter owner;

    public MenuImageItemContinuation(TemplateExporter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the frame as resuming, so toConcept continues from the saved
        // label with this frame.
        this.labelState |= Integer.MIN_VALUE;
        return owner.toConcept(null, this);
    }
}
