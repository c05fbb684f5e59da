/*
 * Declares the HTTP calls that Retrofit turns into requests: two login calls send a LoginPost as a
 * JSON body, and one call sends a form field to an address supplied by the caller.
 */
package com.torrelin.user.srsmultirecharge.ApiTools

import com.torrelin.user.srsmultirecharge.MODELS.Login.LoginPost
import com.torrelin.user.srsmultirecharge.MODELS.Login.LoginResponse
import com.torrelin.user.srsmultirecharge.MODELS.Login.Test
import com.torrelin.user.srsmultirecharge.MODELS.Reports.RechargeReportModel

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiInterface
{
    // This relative path resolves against the base address set in RetrofitClient, not against
    // ApiInfo.BASE_URL.
    @POST("android/login.aspx")
    fun HitLoginApi(@Body loginPost: LoginPost): Call<LoginResponse>

    @POST("api/v1/login/")
    fun HitLoginApi1(@Body loginPost: LoginPost): Call<Test>

    // The url argument should be a full address such as ApiInfo.recharge_list, and login_key goes
    // in the form-encoded body.
    @FormUrlEncoded
    @POST
    fun HitRechargeList(@Url url: String, @Field("login_key") login_key: String): Call<List<RechargeReportModel>>
}
