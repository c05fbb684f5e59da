package com.torrelin.user.srsmultirecharge.ApiTools

import com.torrelin.user.srsmultirecharge.MODELS.Login.LoginPost
import com.torrelin.user.srsmultirecharge.MODELS.Login.LoginResponse
import com.torrelin.user.srsmultirecharge.MODELS.Login.Test

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiInterface
{
    @POST("android/login.aspx")
    fun HitLoginApi(@Body loginPost: LoginPost): Call<LoginResponse>

    @POST("api/v1/login/")
    fun HitLoginApi1(@Body loginPost: LoginPost): Call<Test>
}
