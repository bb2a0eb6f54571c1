/*
 * Holds tab ids in a Serializable ArrayList so MainNavigator can put it in a Bundle; push appends,
 * and popBelowTop removes and returns the entry just below the top, or -1 when empty.
 */
package com.mirerel.freeofflinemusic.navigation

import java.io.Serializable

class IntStack : Serializable {

    private val stack: ArrayList<Int> = ArrayList()

    private val isEmpty: Boolean
        get() = stack.size == 0

    fun size(): Int {
        return stack.size
    }

    fun popBelowTop(): Int {
        val result: Int
        if (!isEmpty) {
            result = stack[stack.size - 2]
            stack.removeAt(stack.size - 2)
        } else {
            result = -1
        }
        return result
    }

    fun push(i: Int) {
        stack.add(i)
    }

}
