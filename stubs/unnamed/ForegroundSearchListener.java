// Stand-in for the caller-ID SDK's ForegroundSearchListener (unnamed.ForegroundSearchListener), which no registry serves.
package unnamed;

public class ForegroundSearchListener {
}
