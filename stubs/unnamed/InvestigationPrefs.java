// Stand-in for the caller-ID SDK's InvestigationPrefs (unnamed.InvestigationPrefs), which no registry serves.
package unnamed;

public class InvestigationPrefs {
}
