/* Stand-in for the Facebook login SDK: the permissions a login asks for. */
package fbconfig

class LoginSettings(val permissions: List<String>)
