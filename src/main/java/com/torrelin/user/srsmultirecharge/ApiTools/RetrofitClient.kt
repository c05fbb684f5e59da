/*
 * Holds one Retrofit instance, built on first access to this object, whose base address comes from
 * the system property api_url. buildService returns an implementation of an interface such as
 * ApiInterface.
 */
package com.torrelin.user.srsmultirecharge.ApiTools

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient
{
    private val client = OkHttpClient.Builder().build()

    // Retrofit rejects a base address that does not end in a slash, so any api_url value needs a
    // trailing slash.
    private val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("api_url", "http://203.0.113.10:7000/"))
            .addConverterFactory(GsonConverterFactory.create()).client(client).build()

    fun <T> buildService(service: Class<T>): T
    {
        return retrofit.create(service)
    }
}
