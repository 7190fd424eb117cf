/*
 * Stand-in for the UTS runtime's console (io.dcloud.uts): writes its arguments to standard error.
 */
package io.dcloud.uts

object console {
    fun error(vararg args: Any?) {
        System.err.println(args.joinToString(" "))
    }
}
