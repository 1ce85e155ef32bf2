/*
 * An IOException subtype, so code catching IOException also catches it.
 */
package ru.tinkoff.tisdk

import java.io.IOException

class NotConnectedException : IOException()
