package com.taptap.sdk.servicemanager

import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of the SDK's services, looked up by the interface they are registered under.
 */
object ServiceManager {

    /**
     * Marks a type that can be registered here.
     */
    interface Service

    private val services = ConcurrentHashMap<Class<*>, Service>()

    /**
     * Registers [service] under [clazz], replacing any earlier registration.
     */
    fun <T : Service> registerService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    /**
     * Returns the service registered under [clazz], or null when none is.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T? = services[clazz] as T?
}
