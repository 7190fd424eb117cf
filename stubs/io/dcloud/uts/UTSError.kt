/*
 * Stand-in for the UTS runtime's UTSError (io.dcloud.uts): an error carrying its message.
 */
package io.dcloud.uts

open class UTSError(message: String) : Exception(message)
