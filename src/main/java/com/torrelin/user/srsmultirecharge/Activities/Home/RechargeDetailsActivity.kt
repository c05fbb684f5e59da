/*
 * Builds a plain text page from the string extras of the Intent that started it. Each label pair
 * gives one line, in list order, showing the label and the value of its extra key.
 */
package com.torrelin.user.srsmultirecharge.Activities.Home

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/** The details of one recharge, opened by its row's Dispute button with the values that the row hands on. */
class RechargeDetailsActivity : Activity()
{
    private val labels = listOf("TXNID" to "txnid", "Operator" to "oprname", "Number" to "number", "DateTime" to "date",
            "Amount" to "amount", "Status" to "status", "Success ID" to "successid")

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val view = TextView(this)
        // A missing extra prints as an empty value, so its label still shows, e.g. "Status : ".
        view.text = labels.joinToString("\n") { "${it.first} : ${intent.getStringExtra(it.second) ?: ""}" }
        setContentView(view)
    }
}
