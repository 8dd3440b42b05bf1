/*
 * Gives the URI an emoji image loads from. Standard, product and site emojis all return imageUri
 * unchanged, so a null imageUri means no image.
 */
package com.atlassian.mobilekit.module.emoji

/**
 * Where an emoji's image is loaded from: standard emojis come from the emoji service's URI; site
 * and product emojis prefer their high-density representation when the service gave one.
 */
class ImageUriVisitor : Type.TypeVisitor<String?, Emoji> {
    override fun standard(param: Emoji): String? = param.imageUri

    override fun atlassian(param: Emoji): String? = param.imageUri

    override fun site(param: Emoji): String? = param.imageUri
}
