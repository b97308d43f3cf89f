/*
 * Stateless resting state that itemsState is reset to after each handled success or error. Any
 * instance equals any other, so a new one still matches INSTANCE.
 */
package app.editor.tasks;

public final class UnInitializedState extends UiState {
    public static final UnInitializedState INSTANCE = new UnInitializedState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof UnInitializedState;
    }

    @Override
    public final int hashCode() {
        int hashCode = 91155189;
        return hashCode;
    }

    @Override
    public final String toString() {
        return "UnInitializer";
    }
}
