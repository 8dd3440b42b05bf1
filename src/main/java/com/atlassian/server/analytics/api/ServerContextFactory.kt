/*
 * A context factory whose setters ignore their arguments and return the same singleton, and whose
 * log does nothing, so chained calls run without recording anything.
 */
package com.atlassian.server.analytics.api

import com.atlassian.mobilekit.module.core.analytics.interfaces.AbstractContextFactory

internal object ServerContextFactory: AbstractContextFactory() {
    override fun setAttributes(attributes: Map<String, Any>): AbstractContextFactory {

        return this
    }

    override fun setTags(tags: List<String>) : AbstractContextFactory {

        return this
    }

    override fun setSubjectId(subjectId: String) : AbstractContextFactory  {

        return this
    }

    /**
     * Narrows the return type to this object itself.
     */
    override fun setContainers(containers: Map<String, Any>) : ServerContextFactory {

        return this
    }

    override fun log() {

    }
}
