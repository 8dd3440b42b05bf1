package com.atlassian.android.confluence.core.errors.resolver

import com.atlassian.android.processor.resolvers.Resolver

/** Passes the error to every resolver in order and always reports it as resolved. */
class MultiResolver(private vararg val resolvers: Resolver) : Resolver {

    override fun resolve(e: Throwable): Boolean {
        for (resolver in resolvers) {
            // Each resolver's own result is ignored, so all of them run even after one has handled
            // the error.
            resolver.resolve(e)
        }
        return true
    }
}
