/*
 * Dispatches errors to resolvers chosen by the error's class. setErrorResolver fills a map from
 * class to resolver, and handleError finds the closest registered class through resolverFor. If
 * nothing handles the error there, handleError falls back to the default resolver. Registering
 * Throwable itself catches every error that no narrower class matches.
 */
package com.atlassian.android.processor

import com.atlassian.android.processor.resolvers.Resolver

/**
 * Hands each error to the resolver registered for its class. Registrations are looked up from the
 * error's own class up through its superclasses, so the most specific registration wins. Errors
 * that no registered resolver accepts go to the default resolver, if one is set.
 */
class ErrorProcessor {

    private val resolvers = LinkedHashMap<Class<out Throwable>, Resolver>()

    /**
     * The resolver for errors no registered resolver handles; null means none. Settable as a
     * property too (its JVM setter is renamed so it does not clash with [setDefaultResolver]).
     */
    @set:JvmName("assignDefaultResolver")
    var defaultResolver: Resolver? = null

    /**
     * Registers [resolver] for errors of [errorClass] and its subclasses, replacing any resolver
     * registered before for exactly that class.
     */
    fun setErrorResolver(errorClass: Class<out Throwable>, resolver: Resolver) {
        resolvers[errorClass] = resolver
    }

    /**
     * Sets the resolver used for errors no registered resolver handles; null removes it.
     */
    fun setDefaultResolver(resolver: Resolver?) {
        defaultResolver = resolver
    }

    /**
     * Passes [error] to the resolver registered for the nearest class in its hierarchy. If there is
     * none, or it returns false, the default resolver gets the error.
     *
     * @return true when some resolver reported the error as handled
     */
    fun handleError(error: Throwable): Boolean {
        val resolver = resolverFor(error.javaClass)
        // Only one registered resolver is tried. If the most specific one returns false, resolvers
        // registered for superclasses are skipped and the default resolver comes next.
        if (resolver != null && resolver.resolve(error)) {
            return true
        }
        return defaultResolver?.resolve(error) ?: false
    }

    /**
     * Walks up to Object, whose superclass is null. For example, with IOException registered, a
     * FileNotFoundException misses at its own class and matches one step up. Interfaces are never
     * looked up.
     */
    private fun resolverFor(errorClass: Class<*>): Resolver? {
        var current: Class<*>? = errorClass
        while (current != null) {
            resolvers[current]?.let { return it }
            current = current.superclass
        }
        return null
    }
}
