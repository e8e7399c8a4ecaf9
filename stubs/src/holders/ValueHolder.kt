/* Stand-in for the Facebook login SDK: a holder filled after it is handed on. */
package holders

class ValueHolder(val kind: Int, var value: Any?)
