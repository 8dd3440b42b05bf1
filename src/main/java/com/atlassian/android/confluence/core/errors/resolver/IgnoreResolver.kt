/*
 * Swallows any error without side effects, returning true from resolve.
 */
package com.atlassian.android.confluence.core.errors.resolver

import com.atlassian.android.processor.resolvers.Resolver

class IgnoreResolver : Resolver {

    override fun resolve(e: Throwable): Boolean {
        //NO-OP
        return true
    }
}
