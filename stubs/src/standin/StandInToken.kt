/* Stand-in (not the real SDKs): the tokens of the sign-in stand-ins, which can't be had here. */
package standin

import android.util.Base64
import org.json.JSONObject

/**
 * A sign-in stand-in's token: the signed-in identity as base64url JSON ([provider], [uid],
 * [email], [name]). The real services sign their tokens; these stand-ins only encode them.
 */
class StandInToken(val provider: String, val uid: String, val email: String, val name: String) {

    fun encode(): String = Base64.encodeToString(
        JSONObject().put("provider", provider).put("uid", uid).put("email", email).put("name", name)
            .toString().toByteArray(),
        Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
    )

    companion object {
        fun decode(token: String): StandInToken {
            val json = JSONObject(String(Base64.decode(token, Base64.URL_SAFE)))
            return StandInToken(json.getString("provider"), json.getString("uid"), json.optString("email"), json.optString("name"))
        }
    }
}
