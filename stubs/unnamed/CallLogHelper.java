// Stand-in for the caller-ID SDK's CallLogHelper (unnamed.CallLogHelper), which no registry serves.
package unnamed;

public class CallLogHelper {
}
