/*
 * Sends the typed user name and password as a LoginPost through the Retrofit service and acts on
 * the answer on the main thread. On status "Success" it stores the login key, user type, member
 * name and member ID with TokenInfo under AppInfo's keys, which the report screen reads back
 * later. It then opens the recharge report and finishes itself, so Back does not return to the
 * login. Any other answer shows the server's message, or a fallback, in a toast.
 */
package com.torrelin.user.srsmultirecharge.Activities.Login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.torrelin.user.srsmultirecharge.Activities.Reports.RechargeReportActivity
import com.torrelin.user.srsmultirecharge.ApiTools.ApiInterface
import com.torrelin.user.srsmultirecharge.ApiTools.AppInfo
import com.torrelin.user.srsmultirecharge.ApiTools.RetrofitClient
import com.torrelin.user.srsmultirecharge.ApiTools.TokenInfo
import com.torrelin.user.srsmultirecharge.MODELS.Login.LoginPost
import com.torrelin.user.srsmultirecharge.MODELS.Login.LoginResponse
import com.torrelin.user.srsmultirecharge.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The launcher: logs the retailer in, keeps his login with TokenInfo and opens his recharge report. */
class LoginActivity : Activity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val edt_user = findViewById<EditText>(R.id.edt_user)
        val edt_password = findViewById<EditText>(R.id.edt_password)

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            // Only the user name is trimmed, so " ravi " is sent as "ravi" while spaces in the
            // password are kept.
            val loginPost = LoginPost(edt_user.text.toString().trim(), edt_password.text.toString())
            RetrofitClient.buildService(ApiInterface::class.java).HitLoginApi(loginPost).enqueue(object : Callback<LoginResponse> {
                // Off a phone Retrofit answers on OkHttp's thread, so the answer is handled through runOnUiThread.
                override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) = runOnUiThread {
                    val login = response.body()
                    // A null body, such as a non-2xx answer gives, leaves login null. The
                    // comparison is then false and the else branch toasts "Login failed".
                    if (login?.status == "Success") {
                        TokenInfo.setSharedPreferences(this@LoginActivity, AppInfo.login_key, login.login_key)
                        TokenInfo.setSharedPreferences(this@LoginActivity, AppInfo.user_type, login.user_type)
                        TokenInfo.setSharedPreferences(this@LoginActivity, AppInfo.MemberName, login.MemberName)
                        TokenInfo.setSharedPreferences(this@LoginActivity, AppInfo.MemberID, login.MemberID)
                        startActivity(Intent(this@LoginActivity, RechargeReportActivity::class.java))
                        finish()
                    } else toast(login?.message ?: "Login failed")
                }

                // Network errors and answers that cannot be converted land here and show the
                // exception's message.
                override fun onFailure(call: Call<LoginResponse>, t: Throwable) = runOnUiThread { toast("Login failed: ${t.message}") }
            })
        }
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
