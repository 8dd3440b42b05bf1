/*
 * Holds the settings for an editor session as one data class, with Gson serializing its Appearance
 * constants under the names given by SerializedName.
 */
package com.atlassian.mobilekit.module.editor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EditorConfigurations(
        var mode: String,
        var locale: String,
        var editorAppearance: Appearance = Appearance.FULL_PAGE,
        var enableQuickInsert: Boolean,
        var allowPredictableList: Boolean,
        var useUnpredictableInputRule: Boolean,
        var placeholder: String? = null,
        val allowEmptyADFCheck: Boolean = false,
        val allowCaptions: Boolean = false,
        var localIdGenerationOnTables: Boolean = false,
        var dataConsumerMark: Boolean = false,
        var allowCustomPanel: Boolean = false,
        val allowCustomPanelEdit: Boolean = false,
        var allowCollabProvider: Boolean = false
) {
    /**
     * Gson writes and reads these constants as "full" and "compact", while typeNameString carries
     * a separate string per constant that plain enum serialization does not use.
     */
    @Keep
    enum class Appearance(val typeNameString: String) {
        @SerializedName("full")
        FULL_PAGE("fullpageMobile"),
        @SerializedName("compact")
        COMPACT("compactMobile")
    }
}
