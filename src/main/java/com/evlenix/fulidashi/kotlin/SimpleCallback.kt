/*
 * Retrofit callback base that reads an envelope map from the response body into the public fields
 * content, isSuccess, exception and isPower. It then hands subclasses the parsed content as a map.
 * On every response, onSuccessResponse runs once and then onFinish. On a transport failure only
 * onFinish runs, followed by a network-error toast.
 */
package com.evlenix.fulidashi.kotlin

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.evlenix.fulidashi.kotlin.util.CommUtil
import com.evlenix.fulidashi.kotlin.util.TextUtil
import com.evlenix.fulidashi.utils.ToastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class SimpleCallback<T> : Callback<T> {
    private var activity: Activity
    var content: String = ""
    var isSuccess = true
    var isPower = false
    var exception = ""
    var isToastError = true

    constructor(activity: Activity) {
        this.activity = activity
    }

    constructor(activity: Activity, isToastError: Boolean) {
        this.activity = activity
        this.isToastError = isToastError
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // A null body falls back to an empty map, so the key lookups below still run.
        val resultMap =
            response.body() as Map<String, Any?>? ?: HashMap()

        content = TextUtil.getTextToString(resultMap["Content"])
        isSuccess = TextUtil.getBoolean(resultMap["IsSuccess"], true)
        exception = TextUtil.getTextToString(resultMap["Exception"])
        isPower = TextUtil.getBoolean(resultMap["IsPower"], false)
        if (isSuccess) {
            // Content holds a JSON string. fastjson parses it only when CommUtil.validate accepts
            // it; otherwise subclasses get an empty map.
            if (CommUtil.validate(content)) {
                val contentMap =
                    JSONObject.parseObject(
                        content
                    ) as Map<String, Any>
                onSuccessResponse(contentMap)
            } else {
                onSuccessResponse(HashMap())
            }
        } else {
            // A server-reported failure shows the Exception text unless the two-argument
            // constructor turned toasting off. The subclass still receives an empty map, so it
            // must check isSuccess to tell failure from empty success.
            if (isToastError) {
                ToastUtil.showToast(activity, exception)
            }
            onSuccessResponse(HashMap())
        }
        onFinish()
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFinish()
        ToastUtil.showToastWithNetError(activity)
    }

    abstract fun onSuccessResponse(contentMap: Map<String, Any?>)
    open fun onFinish() {}
}
