/*
 * Holds an event's attributes, tags, subject id and containers until a subclass's log() sends
 * them. The defaults are empty collections and no subject id.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * Builder of one event started by [AtlassianContextTracking.action]. The setters collect the
 * event's details and return the builder for chaining; [log] sends the event. Each setter
 * replaces the value set before.
 */
abstract class AbstractContextFactory {

    /**
     * Subclasses read these in log(); only the setters in this class can change them.
     */
    protected var currentAttributes: Map<String, Any> = emptyMap()
        private set
    protected var currentTags: List<String> = emptyList()
        private set
    protected var currentSubjectId: String? = null
        private set
    protected var currentContainers: Map<String, Any> = emptyMap()
        private set

    /**
     * The setters are open, and the base versions overwrite, so setAttributes(a).setAttributes(b)
     * keeps only b.
     */
    open fun setAttributes(attributes: Map<String, Any>): AbstractContextFactory {
        currentAttributes = attributes
        return this
    }

    open fun setTags(tags: List<String>): AbstractContextFactory {
        currentTags = tags
        return this
    }

    open fun setSubjectId(subjectId: String): AbstractContextFactory {
        currentSubjectId = subjectId
        return this
    }

    open fun setContainers(containers: Map<String, Any>): AbstractContextFactory {
        currentContainers = containers
        return this
    }

    /**
     * Sends what the setters left, so every setter call must come before log().
     */
    abstract fun log()
}
