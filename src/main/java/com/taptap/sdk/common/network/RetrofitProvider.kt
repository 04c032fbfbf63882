/*
 * Builds the HTTP stack that SDK modules share. provideRetrofit attaches one interceptor and
 * decodes bodies with TapJson. The interceptor can rewrite the request's host from a system
 * property. It always adds the client id and adds a bearer token when an account is signed in. It
 * then turns any non-2xx answer into a TapNetworkException.
 */
package com.taptap.sdk.common.network

import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * JVM system property whose URL replaces the scheme, host and port of every request.
 */
const val SERVER_URL_PROPERTY = "sdk.server.url"

/**
 * Builds the Retrofit that a module's API runs on. Each request carries the signed-in account's
 * token; an answer outside 2xx is thrown as a [TapNetworkException].
 */
fun provideRetrofit(baseUrl: String, options: TapTapSdkOptions): Retrofit {
    val client = OkHttpClient.Builder()
        .addInterceptor(SdkInterceptor(options))
        .build()
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(TapJson.json.asConverterFactory(MediaType.get("application/json")))
        .build()
}

private class SdkInterceptor(private val options: TapTapSdkOptions) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder().url(serverUrl(request.url()))
            .header("X-Client-Id", options.clientId)
        // With no login service or no current account, the request goes out without an
        // Authorization header.
        ServiceManager.getService(LoginService::class.java)?.currentTapAccount?.let {
            builder.header("Authorization", "Bearer ${it.sdkToken.kid}")
        }
        val response = chain.proceed(builder.build())
        if (response.isSuccessful) return response
        // The body is read once here. If it does not decode as an Error, the HTTP reason phrase
        // becomes the message and the code stays 0.
        val body = response.body()?.string().orEmpty()
        val error = runCatching { TapJson.json.decodeFromString<TapNetworkException.Error>(body) }
            .getOrElse { TapNetworkException.Error(msg = response.message()) }
        // The status always comes from the HTTP response. For example, a 401 with body
        // {"code":7,"msg":"x"} throws Error(401, 7, "x").
        throw TapNetworkException(error.copy(status = response.code()))
    }

    private fun serverUrl(url: HttpUrl): HttpUrl {
        // When the property is absent, the URL passes through unchanged.
        val server = System.getProperty(SERVER_URL_PROPERTY)?.let { HttpUrl.get(it) } ?: return url
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
    }
}
