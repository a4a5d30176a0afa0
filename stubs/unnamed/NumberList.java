// Stand-in for the caller-ID SDK's NumberList (unnamed.NumberList), which no registry serves.
package unnamed;

public class NumberList {
}
