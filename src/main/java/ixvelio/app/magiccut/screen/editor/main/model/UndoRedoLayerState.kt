package ixvelio.app.magiccut.screen.editor.main.model

/** One change to the editor, as recorded for undo and redo. */
interface UndoRedoLayerState
