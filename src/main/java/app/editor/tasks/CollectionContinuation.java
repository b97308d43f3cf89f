package app.editor.tasks;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps the collection and its iterator position across suspension points of convertItems.
 */
public final class CollectionContinuation extends ContinuationImpl {
    public TemplateExporter exporter;
    public Collection collection;
    public Iterator iterator;
    public Object result;
    public int labelState;
    public final TemplateExporter owner;

    public CollectionContinuation(TemplateExporter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the frame as resuming, so convertItems continues its iteration instead
        // of restarting.
        this.labelState |= Integer.MIN_VALUE;
        return owner.convertItems(null, this);
    }
}
