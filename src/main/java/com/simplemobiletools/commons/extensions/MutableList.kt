/*
 * Moves the item at index from to index to through a copy; for example, [a,b,c] with move(0,2)
 * gives [b,c,a].
 */
package com.simplemobiletools.commons.extensions

inline fun <reified T> MutableList<T>.move(from: Int, to: Int) {
    if (size <= 1)
        return
    val items = toMutableList().apply {
        val target = removeAt(from)
        add(to, target)
    }
    clear()
    addAll(items)
}
