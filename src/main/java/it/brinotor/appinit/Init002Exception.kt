/*
 * An IOException that carries an Exception002Type, so handlers can branch on the kind of failure.
 */
package it.brinotor.appinit

import java.io.IOException

class Init002Exception(override val message: String,
                       val type: Exception002Type) : IOException(message){
}
