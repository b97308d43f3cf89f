/*
 * Resume frame for TemplateExporter.resolveTemplatePath. It stores the resume result and sets the
 * sign bit of labelState so the method continues from its saved step, then calls the method again
 * with itself.
 */
package app.editor.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int labelState;
    public final TemplateExporter owner;

    public StateContinuation(TemplateExporter owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return owner.resolveTemplatePath(null, this);
    }
}
