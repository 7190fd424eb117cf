/*
 * Stand-in for the UTS runtime's object types (io.dcloud.uts): the base of typed objects, the base
 * of JSON-side objects, the mark of a field that must not be null, and a callback from the JS side.
 */
package io.dcloud.uts

open class UTSObject

open class UTSJSONObject

annotation class JsonNotNull

abstract class UTSCallback {
    abstract operator fun invoke(vararg args: Any?): Any?
}
