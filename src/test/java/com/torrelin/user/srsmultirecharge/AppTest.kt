/*
 * Tests the app under Robolectric at three levels. Report rows are bound from Gson-read JSON on a
 * bare Activity, the login and report calls run against a local MockWebServer, and a full run
 * starts from the launcher and prints each screen it reaches. The shared top-level helpers carry
 * the steps that follow in order: fill in and tap the login form, pump the main looper until a
 * Retrofit answer has been handled, then lay out the RecyclerView so that every row has a holder
 * to inspect.
 */
package com.torrelin.user.srsmultirecharge

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torrelin.user.srsmultirecharge.Activities.Home.RechargeDetailsActivity
import com.torrelin.user.srsmultirecharge.Activities.Login.LoginActivity
import com.torrelin.user.srsmultirecharge.Activities.Reports.RechargeReportActivity
import com.torrelin.user.srsmultirecharge.Adapters.Reports.RechargeReport_Adapter
import com.torrelin.user.srsmultirecharge.ApiTools.ApiInterface
import com.torrelin.user.srsmultirecharge.ApiTools.AppInfo
import com.torrelin.user.srsmultirecharge.ApiTools.RetrofitClient
import com.torrelin.user.srsmultirecharge.ApiTools.TokenInfo
import com.torrelin.user.srsmultirecharge.MODELS.Login.LoginPost
import com.torrelin.user.srsmultirecharge.MODELS.Reports.RechargeReportModel

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs the main looper until [done] holds: under Robolectric Retrofit answers on OkHttp's thread. */
fun await(done: () -> Boolean)
{
    // Two hundred rounds with a 25 ms sleep give the 5 s named in the error. The looper is idled
    // before each check, so queued runOnUiThread blocks have run when done() is asked.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("no answer in 5 s")
}

/** Lays the whole list out at once, so that every row has its holder. */
fun rows(recyclerView: RecyclerView): List<RechargeReport_Adapter.MyViewHolder>
{
    val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
    // A 99999-pixel height is far taller than any of these lists, so the layout manager binds
    // every item, not only those that fit a screen. findViewHolderForAdapterPosition then finds a
    // holder for each position.
    recyclerView.measure(exactly(1080), exactly(99999))
    recyclerView.layout(0, 0, 1080, 99999)
    return List(recyclerView.adapter!!.itemCount) { recyclerView.findViewHolderForAdapterPosition(it) as RechargeReport_Adapter.MyViewHolder }
}

/** Types [user] and [password] into the login screen and taps Login. */
fun logIn(activity: Activity, user: String?, password: String?)
{
    // When a property is missing, the user or password is null and the field is left empty.
    activity.findViewById<EditText>(R.id.edt_user).setText(user)
    activity.findViewById<EditText>(R.id.edt_password).setText(password)
    activity.findViewById<Button>(R.id.btn_login).performClick()
}

/** The view that [activity] set as its content. */
fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

@RunWith(RobolectricTestRunner::class)
class RechargeReportAdapterTest
{
    // One plain Activity hosts every RecyclerView these tests build, and each rows call replaces
    // its content view.
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    // acc_mob has spaces on both sides, so the tests can check that the dialled number is trimmed
    // while the shown text is not.
    private val recharge = """{"txnid":"T1","amt":"100","member":"R1","accname":"Ravi","parent_acc_no":"D1","parent_acc_name":"Dist",
        "oprname":"Jio","date":"1 Dec","number":"98765","openingbal":"1000","closingbal":"900","tot_comm":"2","successid":"S1",
        "rechargestatus":"Success","acc_mob":" 91234 "}"""

    /** The rows of [json] on a RecyclerView in an Activity, as the report screen has them. */
    private fun rows(json: String): List<RechargeReport_Adapter.MyViewHolder>
    {
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Gson fills RechargeReportModel from the JSON array by field name, so a key that is left
        // out gives a null field.
        recyclerView.adapter = RechargeReport_Adapter(activity, Gson().fromJson(json, Array<RechargeReportModel>::class.java).toList())
        activity.setContentView(recyclerView)
        return rows(recyclerView)
    }

    @Test
    fun rowShowsItsRecharge()
    {
        val row = rows("[$recharge]")[0]
        val texts = listOf(row.txt_txn_id, row.txt_rech_amt, row.txt_account, row.tvParentAccount, row.txt_opr_name, row.txt_date,
                row.txt_rech_no, row.txt_opening, row.txt_closing, row.tvtot_comm, row.txt_successid, row.tvMobileNo)
        // Member and account name join as "R1(Ravi)", money gets a "₹ " prefix, the success ID
        // gets a leading space, and the mobile number is shown untrimmed with one extra leading
        // space.
        assertEquals(listOf("TXNID -T1", "₹ 100", "R1(Ravi)", "D1(Dist)", "Jio", "Date :1 Dec", "98765", "₹ 1000", "₹ 900", "₹ 2",
                " S1", "  91234 "), texts.map { it.text.toString() })
    }

    @Test
    fun statusPicksIconColourAndText()
    {
        // The five rows are "Success", two yellow states, a lower-case "success" and no status at
        // all. They show that the match is case-sensitive and that any other value falls to the
        // red cancel look.
        val rows = rows("""[{"rechargestatus":"Success"},{"rechargestatus":"Pending"},{"rechargestatus":"Received"},{"rechargestatus":"success"},{}]""")
        val (check, error, cancel) = listOf(R.drawable.ic_check_circle_black_24dp, R.drawable.ic_error_black_24dp, R.drawable.ic_cancel_black_24dp)
        val (green, yellow, red) = listOf(R.color.green_700, R.color.yellow_color, R.color.red_100)
        // Drawables are compared through constantState rather than by identity, because two loads
        // of one resource are separate objects.
        assertEquals(listOf(check, error, error, cancel, cancel).map { activity.getDrawable(it)!!.constantState }, rows.map { it.img_status.background.constantState })
        assertEquals(listOf(green, yellow, yellow, red, red).map { activity.getColor(it) }, rows.map { it.txt_status.currentTextColor })
        // The green and red texts carry a leading space while the yellow ones do not. A missing
        // status prints as " null".
        assertEquals(listOf(" Success", "Pending", "Received", " success", " null"), rows.map { it.txt_status.text.toString() })
    }

    @Test
    fun callIconAndParentAccountDialTheTrimmedNumber()
    {
        // The three rows are a full recharge, a blank mobile number and no mobile number at all.
        val (number, blank, none) = rows("""[$recharge,{"acc_mob":"  "},{}]""")
        // Both the call icon and the parent account text open the dialer with the mobile number
        // trimmed to "91234".
        for (view in listOf(number.ivCall, number.tvParentAccount)) {
            view.performClick()
            val dial = shadowOf(activity).nextStartedActivity
            assertEquals(listOf(Intent.ACTION_DIAL, "tel:91234"), listOf(dial.action, dial.dataString))
        }
        // A null number does nothing: it shows no toast and, as the last check shows, starts no
        // activity. Only a blank number toasts.
        none.ivCall.performClick()
        assertEquals(0, ShadowToast.shownToastCount())
        blank.ivCall.performClick()
        assertEquals("Enter a phone number", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun shareSendsTheRowAsText()
    {
        rows("[$recharge]")[0].img_share.performClick()
        // The share button starts a chooser that wraps the ACTION_SEND intent. Its text has six
        // lines, each ending in a newline, and the amount is labelled "Recharge Bal.".
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("Send Account Details", Intent.ACTION_SEND, "text/plain", "TXNID : T1\nNumber : 98765\nDateTime : 1 Dec\n" +
                "Operator : Jio\nRecharge Bal. : 100\nSuccess ID : S1\n"),
                listOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE), send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun disputeOpensTheDetailsOfTheRow()
    {
        rows("[$recharge]")[0].btn_dispute.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RechargeDetailsActivity::class.java.name, intent.component!!.className)
        // The Dispute intent is fed into a new RechargeDetailsActivity, so the test fails if the
        // keys the row sets differ from those the details screen reads.
        val details = Robolectric.buildActivity(RechargeDetailsActivity::class.java, intent).setup().get()
        assertEquals("TXNID : T1\nOperator : Jio\nNumber : 98765\nDateTime : 1 Dec\nAmount : 100\nStatus : Success\nSuccess ID : S1",
                (content(details) as TextView).text.toString())
    }
}

@RunWith(RobolectricTestRunner::class)
class ServiceTest
{
    companion object
    {
        // One server serves every test in the class, and each test queues its answers in the order
        // its requests are sent.
        val server = MockWebServer()

        /** RetrofitClient and ApiInfo read their addresses once, so the test server is set before any call. */
        @BeforeClass @JvmStatic
        fun start()
        {
            server.start()
            System.setProperty("api_url", server.url("/").toString())
            System.setProperty("base_url", server.url("/").toString())
        }
    }

    private fun login(body: String): LoginActivity
    {
        // The answer is queued before the activity exists, because the click sends the request at
        // once.
        server.enqueue(MockResponse().setBody(body))
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        logIn(activity, " ravi ", "secret")
        // takeRequest blocks until the request arrives, so the path and JSON body checks see what
        // was actually sent.
        val request = server.takeRequest()
        assertEquals(listOf("/android/login.aspx", """{"username":"ravi","password":"secret"}"""), listOf(request.path, request.body.readUtf8()))
        return activity
    }

    @Test
    fun loginKeepsTheFourValuesAndOpensTheReportOrShowsTheRefusal()
    {
        val refused = login("""{"status":"Failed","message":"Wrong password"}""")
        await { ShadowToast.shownToastCount() > 0 }
        // A refused login toasts the server's message, stores no login key and starts nothing.
        assertEquals(listOf("Wrong password", "", null), listOf(ShadowToast.getTextOfLatestToast(),
                TokenInfo.getSharedPreferences(refused, AppInfo.login_key), shadowOf(refused).nextStartedActivity))

        val activity = login("""{"status":"Success","login_key":"K1","user_type":"Retailer","MemberName":"Ravi","MemberID":"R1"}""")
        // The test waits for a started activity rather than a toast, because a successful login
        // shows no toast.
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(RechargeReportActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Each value is read back under its own AppInfo key, the same way the report screen reads
        // the key.
        assertEquals(listOf("K1", "Retailer", "Ravi", "R1"), listOf(AppInfo.login_key, AppInfo.user_type, AppInfo.MemberName,
                AppInfo.MemberID).map { TokenInfo.getSharedPreferences(activity, it) })
    }

    @Test
    fun v1LoginIsReadAsTest()
    {
        server.enqueue(MockResponse().setBody("""{"status":"Success","message":"Hi"}"""))
        // execute runs the call on the test thread, so no await is needed here.
        val test = RetrofitClient.buildService(ApiInterface::class.java).HitLoginApi1(LoginPost("u", "p")).execute().body()!!
        val request = server.takeRequest()
        assertEquals(listOf("/api/v1/login/", """{"username":"u","password":"p"}""", "Success", "Hi"),
                listOf(request.path, request.body.readUtf8(), test.status, test.message))
    }

    @Test
    fun reportAsksWithTheKeptKeyAndShowsARowPerRecharge()
    {
        server.enqueue(MockResponse().setBody("""[{"txnid":"T1"},{"txnid":"T2"}]"""))
        // The first report gets the list of two and the second gets the 401, in queue order.
        server.enqueue(MockResponse().setResponseCode(401))
        val controller = Robolectric.buildActivity(RechargeReportActivity::class.java)
        // The key is stored through the controller's activity before setup, because onCreate reads
        // it straight away.
        TokenInfo.setSharedPreferences(controller.get(), AppInfo.login_key, "K1")
        val recyclerView = content(controller.setup().get()) as RecyclerView
        val request = server.takeRequest()
        // Unlike the JSON login, the key is sent form-encoded in the body.
        assertEquals(listOf("/web-services/mobile-url-go-new/recharge-list", "login_key=K1"), listOf(request.path, request.body.readUtf8()))
        await { recyclerView.adapter != null }
        assertEquals(listOf("TXNID -T1", "TXNID -T2"), rows(recyclerView).map { it.txt_txn_id.text.toString() })

        // The second report gets the 401, and its null body leads to the refusal toast with the
        // HTTP code.
        Robolectric.buildActivity(RechargeReportActivity::class.java).setup()
        server.takeRequest()
        await { ShadowToast.shownToastCount() > 0 }
        assertEquals("Report refused: 401", ShadowToast.getTextOfLatestToast())
    }
}

/** The start (README.md): runs the app from its launcher with -Duser, -Dpassword and -Drow, printing each screen it reaches. */
@RunWith(RobolectricTestRunner::class)
class Launch
{
    // Builds and fully sets up whichever activity the intent names, with that intent.
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** The activity that [from] starts next, or null when it shows a toast instead, which is printed. */
    private fun next(from: Activity): Activity?
    {
        // Either outcome ends the wait: a toast means the screen refused, and a started intent
        // means it moved on.
        await { ShadowToast.shownToastCount() > 0 || shadowOf(from).peekNextStartedActivity() != null }
        // When no activity was started, the elvis branch prints the latest toast and returns null,
        // so callers stop there.
        return start(shadowOf(from).nextStartedActivity ?: return null.also { println("Toast: " + ShadowToast.getTextOfLatestToast()) })
    }

    @Test
    fun launch()
    {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent comes from the manifest, so the run starts where a user would.
        val login = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        logIn(login, System.getProperty("user"), System.getProperty("password"))

        val report = next(login) ?: return
        val recyclerView = content(report) as RecyclerView
        await { recyclerView.adapter != null || ShadowToast.shownToastCount() > 0 }
        // A report that fails ends the run after printing its toast.
        if (recyclerView.adapter == null) return println("Toast: " + ShadowToast.getTextOfLatestToast())
        val rows = rows(recyclerView)
        for ((i, row) in rows.withIndex()) {
            val views = row.itemView as ViewGroup
            // Only the direct children of each row's root are read. Its TextViews, buttons
            // excluded, print in child order joined by " | ".
            println("Row $i: " + List(views.childCount, views::getChildAt).filter { it is TextView && it !is Button }.joinToString(" | ") { (it as TextView).text })
        }

        // Without -Drow the run stops after the report. Otherwise the Dispute button of that
        // zero-based row is pressed, and an index outside the rows throws.
        rows[(System.getProperty("row") ?: return).toInt()].btn_dispute.performClick()
        println("Recharge details:\n" + (content(next(report) ?: return) as TextView).text)
    }
}
