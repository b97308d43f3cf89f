package model

/**
 * The menus of the editor, in the order of EditorMenuLayout's children.
 */
enum class EditorMenuType { MAIN, IMAGE, TEXT, BACKGROUND, ADJUST }
