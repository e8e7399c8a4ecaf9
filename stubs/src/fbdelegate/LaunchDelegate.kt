/* Stand-in for the Facebook login SDK: the activity a login was started from, and the callback
   manager its answer goes to. */
package fbdelegate

import fbcallback.CallbackRegistry

class LaunchDelegate {
    var owner: Any? = null
    var callbackManager: CallbackRegistry? = null
}
