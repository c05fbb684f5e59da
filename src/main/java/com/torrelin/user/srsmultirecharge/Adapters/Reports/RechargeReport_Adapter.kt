/*
 * Binds recharge report records to RecyclerView rows, inflating recharge_report_lay for each new
 * holder and filling its views from the model at the bound position. Each bind also attaches four
 * click actions. The call icon and the parent account text open the dialer with the account
 * mobile. The share icon sends a plain-text summary through a chooser. The dispute button opens
 * RechargeDetailsActivity with the transaction fields in a Bundle. Finally, the status string
 * picks the status icon and text colour.
 */
package com.torrelin.user.srsmultirecharge.Adapters.Reports

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.torrelin.user.srsmultirecharge.Activities.Home.RechargeDetailsActivity
import com.torrelin.user.srsmultirecharge.MODELS.Reports.RechargeReportModel
import com.torrelin.user.srsmultirecharge.R

class RechargeReport_Adapter(val context: Context, private var list: List<RechargeReportModel>)
    : RecyclerView.Adapter<RechargeReport_Adapter.MyViewHolder>() {

    /**
     * Looks up all seventeen row views once when the holder is created, so binding a recycled row
     * reuses these references instead of searching the view tree again.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var txt_txn_id : TextView
        var txt_rech_amt: TextView
        var txt_date: TextView
        var txt_rech_no: TextView
        var txt_opr_name: TextView
        var txt_status: TextView
        var txt_account: TextView
        var txt_opening: TextView
        var txt_closing: TextView
        var txt_successid: TextView
        var tvtot_comm: TextView
        var tvParentAccount: TextView
        var tvMobileNo: TextView
        var btn_dispute : Button
        var img_status : ImageView
        var img_share : ImageView
        var ivCall : ImageView

        init {
            txt_txn_id = view.findViewById(R.id.txt_txn_id)
            txt_rech_amt = view.findViewById(R.id.txt_rech_amt)
            txt_date = view.findViewById(R.id.txt_date)
            txt_rech_no = view.findViewById(R.id.txt_rech_no)
            txt_opr_name = view.findViewById(R.id.txt_opr_name)
            txt_status = view.findViewById(R.id.txt_status)
            txt_account = view.findViewById(R.id.txt_account)
            txt_opening = view.findViewById(R.id.txt_opening)
            txt_closing = view.findViewById(R.id.txt_closing)
            txt_successid = view.findViewById(R.id.txt_successid)
            tvtot_comm = view.findViewById(R.id.tvtot_comm)
            tvParentAccount = view.findViewById(R.id.tvParentAccount)
            tvMobileNo = view.findViewById(R.id.tvMobileNo)
            btn_dispute = view.findViewById(R.id.btn_dispute)
            img_status = view.findViewById(R.id.img_status)
            img_share = view.findViewById(R.id.img_share)
            ivCall = view.findViewById(R.id.ivCall)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row root's layout params be applied.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.recharge_report_lay, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call.
     * TextUtils.isEmpty is true for both null and "", so either case shows the toast instead; a
     * number of only spaces also ends here once the callers have trimmed it.
     */
    private fun calltoUser(phoneNo: String?) {
        if (!TextUtils.isEmpty(phoneNo)) {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNo")))
        } else {
            Toast.makeText(context, "Enter a phone number", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The dispute listener reads list[position] when clicked, using the position captured at bind
     * time rather than the holder's current position.
     */
    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val model: RechargeReportModel = list[position]

        holder.txt_txn_id.setText("TXNID -" + model.gettxnid())
        holder.txt_rech_amt.setText("₹ " + model.getamt())
        // Renders as member(name), e.g. M12(Shop); if a getter returns null, string concatenation
        // prints the text null in its place.
        holder.txt_account.setText(model.getmember() + "(" + model.getaccname() + ")")
        holder.tvParentAccount.setText(model.getparent_acc_no() + "(" + model.getparent_acc_name() + ")")
        holder.txt_opr_name.setText(model.getoprname())
        holder.txt_date.setText("Date :" + model.getdate())
        holder.txt_rech_no.setText(model.getnumber())
        holder.txt_opening.setText("₹ " + model.getopeningbal())
        holder.txt_closing.setText("₹ " + model.getclosingbal())
        holder.tvtot_comm.setText("₹ " + model.gettot_comm())
        // These three values get a leading space, presumably to sit apart from a label beside them
        // in the layout.
        holder.txt_successid.setText(" " + model.getsuccessid())
        holder.txt_status.setText(" " + model.getrechargestatus())
        holder.tvMobileNo.setText(" " + model.getacc_mob())

        // ?.let skips the click silently when the mobile is null; otherwise the trimmed value goes
        // to calltoUser.
        holder.ivCall.setOnClickListener {
            model.getacc_mob()?.let { calltoUser(it.trim()) }
        }

        // Dials the same account mobile as the call icon, not a number taken from the parent
        // account fields.
        holder.tvParentAccount.setOnClickListener {
            model.getacc_mob()?.let { calltoUser(it.trim()) }
        }

        holder.img_share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(Intent.ACTION_SEND)
                // trimIndent strips the common indentation and the blank first and last lines; the
                // empty line kept before the closing quotes leaves the text ending in a newline.
                intent.putExtra(Intent.EXTRA_TEXT,"""
                 TXNID : ${model.gettxnid()}
                 Number : ${model.getnumber()}
                 DateTime : ${model.getdate()}
                 Operator : ${model.getoprname()}
                 Recharge Bal. : ${model.getamt()}
                 Success ID : ${model.getsuccessid()}

                 """.trimIndent())
                intent.setType("text/plain")
                // Wrapping in a chooser shows the app picker on every share, titled Send Account
                // Details.
                context.startActivity(Intent.createChooser(intent, "Send Account Details"))
            }
        })

        holder.btn_dispute.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(view?.context, RechargeDetailsActivity::class.java)
                val bundle = Bundle()
                // These key names must match what RechargeDetailsActivity reads from its extras.
                bundle.putString("txnid", list[position].gettxnid())
                bundle.putString("oprname", list[position].getoprname())
                bundle.putString("number", list[position].getnumber())
                bundle.putString("date", list[position].getdate())
                bundle.putString("amount", list[position].getamt())
                bundle.putString("status", list[position].getrechargestatus())
                bundle.putString("successid",list[position].getsuccessid())
                intent.putExtras(bundle)
                view?.context?.startActivity(intent)
            }
        })

        // Matching is exact and case-sensitive, so a value like success falls through to the red
        // branch. Every branch sets both icon and colour, which keeps a recycled row from showing
        // the previous record's status look.
        if (model.getrechargestatus().equals("Success")){
            holder.img_status.setBackgroundDrawable(context.resources.getDrawable(R.drawable.ic_check_circle_black_24dp))
            holder.txt_status.setTextColor(context.resources.getColor(R.color.green_700))
        }
        else if(model.getrechargestatus().equals("Pending")){
            holder.img_status.setBackgroundDrawable(context.resources.getDrawable(R.drawable.ic_error_black_24dp))
            // Rewrites the status text without the leading space added earlier; only the Pending
            // and Received branches do this.
            holder.txt_status.setText(model.getrechargestatus())
            holder.txt_status.setTextColor(context.resources.getColor(R.color.yellow_color))
        }else if(model.getrechargestatus().equals("Received")){
            holder.img_status.setBackgroundDrawable(context.resources.getDrawable(R.drawable.ic_error_black_24dp))
            holder.txt_status.setText(model.getrechargestatus())
            holder.txt_status.setTextColor(context.resources.getColor(R.color.yellow_color))
        }
        else{
            holder.img_status.setBackgroundDrawable(context.resources.getDrawable(R.drawable.ic_cancel_black_24dp))
            holder.txt_status.setTextColor(context.resources.getColor(R.color.red_100))
        }

    }

}
