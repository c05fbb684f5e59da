/*
 * Shows the recharge report of the retailer who logged in. It reads the login key that the login
 * screen stored with TokenInfo and posts it to the recharge-list call of the Retrofit service.
 * When the answer is handled on the main thread, the list goes into a RechargeReport_Adapter on a
 * RecyclerView built in code. A refused request and a network failure each end in a toast, and the
 * list then stays empty.
 */
package com.torrelin.user.srsmultirecharge.Activities.Reports

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrelin.user.srsmultirecharge.Adapters.Reports.RechargeReport_Adapter
import com.torrelin.user.srsmultirecharge.ApiTools.ApiInfo
import com.torrelin.user.srsmultirecharge.ApiTools.ApiInterface
import com.torrelin.user.srsmultirecharge.ApiTools.AppInfo
import com.torrelin.user.srsmultirecharge.ApiTools.RetrofitClient
import com.torrelin.user.srsmultirecharge.ApiTools.TokenInfo
import com.torrelin.user.srsmultirecharge.MODELS.Reports.RechargeReportModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The report of the logged-in retailer's recharges, a row each. */
class RechargeReportActivity : Activity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The view is set before the call is made, so the screen shows an empty list while it
        // waits.
        setContentView(recyclerView)

        val login_key = TokenInfo.getSharedPreferences(this, AppInfo.login_key)
        RetrofitClient.buildService(ApiInterface::class.java).HitRechargeList(ApiInfo.recharge_list, login_key)
                .enqueue(object : Callback<List<RechargeReportModel>> {
                    override fun onResponse(call: Call<List<RechargeReportModel>>, response: Response<List<RechargeReportModel>>) = runOnUiThread {
                        val list = response.body()
                        // A non-2xx answer has a null body, so a 401 shows "Report refused: 401".
                        if (list != null) recyclerView.adapter = RechargeReport_Adapter(this@RechargeReportActivity, list)
                        else toast("Report refused: ${response.code()}")
                    }

                    override fun onFailure(call: Call<List<RechargeReportModel>>, t: Throwable) = runOnUiThread { toast("Report failed: ${t.message}") }
                })
    }

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
