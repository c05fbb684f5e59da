package com.torrelin.user.srsmultirecharge.MODELS.Login

/** The answer of a login: on status "Success" the four values that AppInfo names keys for. */
class LoginResponse(
    val status: String? = null,
    val message: String? = null,
    val login_key: String? = null,
    val user_type: String? = null,
    val MemberName: String? = null,
    val MemberID: String? = null)
