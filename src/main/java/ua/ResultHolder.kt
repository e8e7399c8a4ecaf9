/*
 * Holds one ResultData, given at construction, as a BaseResultHolder subtype.
 */
package ua

import resultdata.ResultData

class ResultHolder(val result: ResultData) : BaseResultHolder()
