/*
 * Models each kind of setting entry as one variant of a closed type, where each variant holds at
 * most one value: a String, a Boolean, a LoadStrategy, an AdFormat or nothing. Because the
 * interface is sealed, a when over it can be exhaustive, so a new variant must be handled wherever
 * such a when exists.
 */
package unnamed

/**
 * Variants are plain classes, not data classes, so equality goes by identity: two
 * StringKeySetting("a") instances are not equal.
 */
sealed interface SettingValue {

    class TypeSetting(val type: LoadStrategy) : SettingValue

    class StringKeySetting(val keyValue: String) : SettingValue

    class NameSetting(val keyValue: String) : SettingValue

    class TitleSetting(val keyValue: String) : SettingValue

    class SummarySetting(val keyValue: String) : SettingValue

    /**
     * Objects carry no payload and have one instance, so == or is matches every use of
     * DividerItem.
     */
    object DividerItem : SettingValue

    object SpacerItem : SettingValue

    class LinkSetting(val keyValue: String) : SettingValue

    class ButtonSetting(val keyValue: String) : SettingValue

    class HintSetting(val keyValue: String) : SettingValue

    class ValueSetting(val value: String) : SettingValue

    class ColorSetting(val value: String) : SettingValue

    class IconSetting(val keyValue: String) : SettingValue

    class ImageSetting(val keyValue: String) : SettingValue

    class LabelSetting(val keyValue: String) : SettingValue

    class CaptionSetting(val keyValue: String) : SettingValue

    class TextSetting(val value: String) : SettingValue

    class ToggleSetting(val value: Boolean) : SettingValue

    class FlagSetting(val value: Boolean) : SettingValue

    class PathSetting(val value: String) : SettingValue

    class CategorySetting(val typeValue: AdFormat) : SettingValue

    object SeparatorItem : SettingValue

    class GroupSetting(val typeValue: AdFormat) : SettingValue

    /**
     * LogSetting names its payload logs rather than value or keyValue, so code reading payloads
     * must handle it apart.
     */
    class LogSetting(val logs: String) : SettingValue

    class EnabledSetting(val value: Boolean) : SettingValue

    class VisibleSetting(val value: Boolean) : SettingValue

    class AutoStartSetting(val value: Boolean) : SettingValue

    class VibrateSetting(val value: Boolean) : SettingValue

    class SoundSetting(val value: Boolean) : SettingValue

    class NotifySetting(val value: Boolean) : SettingValue

    class LocationSetting(val value: Boolean) : SettingValue

    class ContactSetting(val value: Boolean) : SettingValue

    class CallerIdSetting(val value: Boolean) : SettingValue

    class OverlaySetting(val value: Boolean) : SettingValue

    class DebugSetting(val value: Boolean) : SettingValue
}
