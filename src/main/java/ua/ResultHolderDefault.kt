/*
 * Holds its own DefaultResult, created with each instance, as a BaseResultHolder.
 */
package ua

import resultdata.DefaultResult

class ResultHolderDefault : BaseResultHolder() {
    val result: DefaultResult = DefaultResult()
}
