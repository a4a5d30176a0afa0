// Stand-in for the caller-ID SDK's call-log row (unnamed.CallLogEntry), which the tree lacks: a number.
package unnamed;

public class CallLogEntry {
    private final String number;

    public CallLogEntry(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
