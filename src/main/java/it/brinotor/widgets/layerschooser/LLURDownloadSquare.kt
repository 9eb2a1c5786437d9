/*
 * Holds a square as its lower-left and upper-right MercatorPoint corners with value semantics:
 * equals, hashCode and toString all use both corners, lowerLeft weighted first in the hash.
 */
package it.brinotor.widgets.layerschooser

import it.brinotor.utils.MercatorPoint

class LLURDownloadSquare(
    val lowerLeft: MercatorPoint,
    val upperRight: MercatorPoint
) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is LLURDownloadSquare && lowerLeft == other.lowerLeft && upperRight == other.upperRight
    }

    override fun hashCode(): Int {
        var result = lowerLeft.hashCode() * 31
        return result + upperRight.hashCode()
    }

    override fun toString(): String {
        return "LLURDownloadSquare(ll=" + lowerLeft + ", ur=" + upperRight + ")"
    }
}
