/*
 * Value type for a failed item run that pairs the id of the affected layer with the throwable. Two
 * instances are equal only when both the id and the throwable match.
 */
package app.editor.tasks;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorState extends UiState {
    public final int layerId;
    public final Throwable throwable;

    public ErrorState(int layerId, Throwable throwable) {
        this.layerId = layerId;
        this.throwable = throwable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        ErrorState errorState = (ErrorState) obj;
        if (this.layerId != errorState.layerId) {
            return false;
        }
        return Intrinsics.areEqual(this.throwable, errorState.throwable);
    }

    @Override
    public final int hashCode() {
        // Example: layerId 2 gives 2 * 31 = 62, which is added to the throwable's hash.
        return this.throwable.hashCode() + (Integer.hashCode(this.layerId) * 31);
    }

    @Override
    public final String toString() {
        return "Error(layerId=" + this.layerId + ", throwable=" + this.throwable + ")";
    }
}
