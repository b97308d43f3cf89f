/*
 * Stateless marker for an item run in progress. Every LoadingState equals every other, so hashCode
 * returns one fixed constant to stay consistent with equals.
 */
package app.editor.tasks;

public final class LoadingState extends UiState {
    public static final LoadingState INSTANCE = new LoadingState();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof LoadingState;
    }

    @Override
    public final int hashCode() {
        int hashCode = 734279336;
        return hashCode;
    }

    @Override
    public final String toString() {
        return "Loading";
    }
}
