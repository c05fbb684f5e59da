package com.torrelin.user.srsmultirecharge.MODELS.Login

/** What a login sends. */
class LoginPost(val username: String, val password: String)
