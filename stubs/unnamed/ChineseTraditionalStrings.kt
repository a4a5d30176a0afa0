// Stand-in for one of the caller-ID SDK's language bundles (unnamed.ChineseTraditionalStrings), which the tree lacks: it keeps
// the English defaults of LocalizedStrings.StringBundle.
package unnamed

class ChineseTraditionalStrings : LocalizedStrings.StringBundle()
