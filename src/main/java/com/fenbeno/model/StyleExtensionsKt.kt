package com.fenbeno.model

/**
 * Executes the given [block] with an editor of this style and commits the
 * editor afterwards.
 */
inline fun <T> Style.withEditor(block: (Style.StyleEditor) -> T): T {
    val editor = edit()
    val result = block(editor)
    // Not reached if block throws, so the edit is then never committed.
    editor.commit()
    return result
}

/**
 * Same as [withEditor], with the editor as the block's receiver.
 */
inline fun <T> Style.edit(block: Style.StyleEditor.() -> T): T = withEditor(block)

@JvmName("editStyle")
inline fun <T> edit(style: Style, block: Style.StyleEditor.() -> T): T = style.withEditor(block)
