/*
 * Holds one recharge row of the report. Each private field takes the JSON value whose key has the
 * same name. A key that is absent leaves its field null, and amounts and balances stay text
 * exactly as sent.
 */
package com.torrelin.user.srsmultirecharge.MODELS.Reports

/** One recharge of the report, as the recharge service sends it; Gson fills the fields by name. */
class RechargeReportModel
{
    private var txnid: String? = null
    private var amt: String? = null
    private var member: String? = null
    private var accname: String? = null
    private var parent_acc_no: String? = null
    private var parent_acc_name: String? = null
    private var oprname: String? = null
    private var date: String? = null
    private var number: String? = null
    private var closingbal: String? = null
    private var openingbal: String? = null
    private var tot_comm: String? = null
    private var successid: String? = null
    private var rechargestatus: String? = null
    private var acc_mob: String? = null

    // The fields are private, so these getters are the only way to read them. Each getter returns
    // null when its key was absent.
    fun gettxnid() = txnid
    fun getamt() = amt
    fun getmember() = member
    fun getaccname() = accname
    fun getparent_acc_no() = parent_acc_no
    fun getparent_acc_name() = parent_acc_name
    fun getoprname() = oprname
    fun getdate() = date
    fun getnumber() = number
    fun getclosingbal() = closingbal
    fun getopeningbal() = openingbal
    fun gettot_comm() = tot_comm
    fun getsuccessid() = successid
    fun getrechargestatus() = rechargestatus
    fun getacc_mob() = acc_mob
}
