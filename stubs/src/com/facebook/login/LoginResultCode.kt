/* Stand-in for the Facebook login SDK: how a login request ended. */
package com.facebook.login

enum class LoginResultCode { SUCCESS, CANCEL, ERROR }
