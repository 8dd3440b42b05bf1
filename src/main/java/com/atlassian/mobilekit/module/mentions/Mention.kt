/*
 * Holds a mentioned user's identity fields plus a mutable access level, user type and attributes.
 * Its display value prefers a non-blank nickname over the name.
 */
package com.atlassian.mobilekit.module.mentions

import androidx.annotation.Keep

/**
 * Class representing mention data
 */
@Keep
open class Mention(
    val avatarUrl: String?,
    val id: String,
    val nickname: String?,
    val name: String
) {
    var accessLevel: AccessLevel? = null
    var userType: UserType? = null
    var attributes: Attributes? = null

    /**
     * Copies every field, but the copy refers to the same Attributes instance as the source.
     */
    constructor(mention: Mention) : this(mention.avatarUrl, mention.id, mention.nickname, mention.name) {
        accessLevel = mention.accessLevel
        userType = mention.userType
        attributes = mention.attributes
    }

    fun getDisplayValue(): String? {
        // For example, a nickname of "  " is blank, so name is returned.
        return if (isNicknameAvailable) nickname else name
    }

    val isNicknameAvailable: Boolean
        get() = !nickname.isNullOrBlank()

    override fun toString(): String {
        return "Mention{'" + getDisplayValue() + "'}"
    }

    @Keep
    enum class AccessLevel {
        NONE, SITE, APPLICATION, CONTAINER, OBJECT;

        companion object
    }

    @Keep
    enum class UserType {
        DEFAULT, CUSTOMER, APP, SYSTEM
    }

    @Keep
    data class Attributes(val isConfluenceExternalCollaborator: Boolean? = null)

    fun hasAccessToContainer() = accessLevel.hasAccessToContainer()

    companion object {
        /**
         * A null access level counts as having container access, as does CONTAINER; every other
         * level does not.
         */
        @JvmStatic
        fun AccessLevel?.hasAccessToContainer() = this == null || this == AccessLevel.CONTAINER
    }
}
