// Stand-in for the caller-ID SDK's text list row (unnamed.ListItem), which the tree lacks: a text.
package unnamed;

public class ListItem {
    private final String text;

    public ListItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
