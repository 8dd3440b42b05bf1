/*
 * Binds one mention typeahead suggestion into a row: bindTo sets the avatar, then the highlighted
 * name, the optional nickname and the guest lozenge, then dims the row for users without container
 * access. Each bind writes the visible or hidden state of every view it touches, so a reused row
 * is reset by each bind.
 */
package com.atlassian.mobilekit.module.mentions

import android.view.View
import android.view.ViewGroup
import com.atlassian.mobilekit.fabric.recycler.BindingViewHolder
import com.atlassian.mobilekit.module.atlaskit.components.AvatarView
import com.atlassian.mobilekit.module.atlaskit.components.LozengeView
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView
import com.atlassian.mobilekit.module.mentions.databinding.MentionTypeaheadItemBinding

class TypeaheadViewHolder(
    parent: ViewGroup
) : BindingViewHolder<MentionTypeaheadEntry, MentionTypeaheadItemBinding>(
    parent,
    MentionTypeaheadItemBinding::inflate
) {
    private val avatar: AvatarView = binding.avatar
    private val name: SecureTextView = binding.name
    private val nickname: SecureTextView = binding.nickname
    private val userType: LozengeView = binding.userTypeLozenge

    override fun bindTo(item: MentionTypeaheadEntry) {
        bindAvatar(item.mention)
        bindData(item)
        bindPrivacy(item.mention)
    }

    private fun bindData(mention: MentionTypeaheadEntry) {
        name.text = mention.mention.name.highlight(mention.typeaheadQuery)

        val nickname = mention.mention.nickname
        // Only show the nickname when it adds information beyond the display name
        if (!nickname.isNullOrBlank() && nickname != mention.mention.name) {
            val builder = nickname.highlight(mention.typeaheadQuery)
            // The "@" is added after highlighting, so the query is matched against the nickname
            // alone and never against the prefix.
            builder.insert(0, "@")
            this.nickname.text = builder
            this.nickname.visibility = View.VISIBLE
        } else {
            this.nickname.visibility = View.GONE
        }

        // A null attributes object counts as not a guest, so the lozenge is hidden.
        if (mention.mention.attributes?.isConfluenceExternalCollaborator == true) {
            userType.visibility = View.VISIBLE
            userType.text = itemView.resources.getString(R.string.mentions_guest)
        } else {
            userType.visibility = View.GONE
        }
    }

    private fun bindAvatar(mention: Mention) {
        avatar.setUserAvatar(mention.avatarUrl)
    }

    private fun bindPrivacy(mention: Mention) {
        // Users without access to the container are shown dimmed
        val alpha = if (mention.hasAccessToContainer()) 1.0f else 0.5f
        avatar.alpha = alpha
        name.alpha = alpha
        nickname.alpha = alpha
    }
}
