package com.caldavio.foot.model.api

import com.caldavio.foot.InitManager
import com.caldavio.foot.constants.BaseProtocolUrlConstants
import com.caldavio.foot.model.bean.BaseEntity
import kotlinx.coroutines.CancellationException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the app's backend; every request carries the header sessionid.
 */
object ApiClient {
    val api: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("sessionid", InitManager.sessionId).build())
            })
            .build()
        Retrofit.Builder()
            .baseUrl(BaseProtocolUrlConstants.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}

/**
 * Runs one request; any failure comes back as BaseEntity(-1, message, null) instead of throwing.
 */
suspend fun <T> apiCall(block: suspend (ApiService) -> BaseEntity<T>): BaseEntity<T> =
    try {
        block(ApiClient.api)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        BaseEntity(-1, e.message ?: e.toString(), null)
    }
