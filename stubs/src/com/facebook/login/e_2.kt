/* Stand-in for the Facebook login SDK: how a login request ended. */
package com.facebook.login

enum class e_2 { SUCCESS, CANCEL, ERROR }
