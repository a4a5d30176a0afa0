/*
 * Mutable holder for five string fields of one record, exposed both as public fields and through
 * getter and setter pairs, with no checks and no links between fields.
 */
package unnamed;

public class CallRecord {
    /**
     * Public, so callers may read or write the fields directly and skip the accessors.
     */
    public String value;
    public String name;
    public String type;
    public String label;
    public String url;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
