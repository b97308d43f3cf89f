/*
 * Common supertype of the loading, success, error and uninitialized states.
 */
package app.editor.tasks;

public abstract class UiState {
}
