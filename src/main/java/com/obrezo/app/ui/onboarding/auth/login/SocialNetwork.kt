/*
 * Lists the social sign-in networks on offer: Google and Facebook.
 */
package com.obrezo.app.ui.onboarding.auth.login

enum class SocialNetwork { GOOGLE, FACEBOOK }
