/*
 * Saves and reads string values in the private preference file named by
 * AppInfo.kotlinsharedpreference, keyed by the names in AppInfo.
 */
package com.torrelin.user.srsmultirecharge.ApiTools

import android.content.Context

class TokenInfo
{
    companion object
    {
        fun setSharedPreferences(context: Context, Name: String?, Value: String?)
        {
            try
            {
                val sharedPref = context.getSharedPreferences(AppInfo.kotlinsharedpreference, Context.MODE_PRIVATE)
                // commit writes synchronously, but its result is dropped, and any exception is
                // caught and ignored, so the caller gets no signal if a save fails. A null Value
                // removes the key.
                sharedPref.edit().putString(Name, Value).commit()
            }
            catch (e: Exception) { }
        }

        fun getSharedPreferences(context: Context, Name: String?): String
        {
            val sharedPref = context.getSharedPreferences(AppInfo.kotlinsharedpreference, Context.MODE_PRIVATE)
            // A missing key yields the empty string.
            return "${sharedPref.getString(Name, "")}"
        }
    }
}
