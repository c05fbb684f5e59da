package com.torrelin.user.srsmultirecharge.MODELS.Login

/** The answer of api/v1/login/. */
class Test(val status: String? = null, val message: String? = null)
