// Stand-in for the caller-ID SDK's LocalizedStrings (localization.LocalizedStrings), which no registry serves.
package localization;

public class LocalizedStrings {
}
