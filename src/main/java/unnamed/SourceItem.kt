/*
 * Serializable pair of a source name and a headline URL, printed under the label SourceItemKotlin.
 */
package unnamed

import java.io.Serializable

data class SourceItem(
    val sourceName: String,
    val sourceHeadlineUrl: String
) : Serializable {

    override fun toString(): String {
        return "SourceItemKotlin(sourceName=$sourceName, sourceHeadlineUrl=$sourceHeadlineUrl)"
    }
}
