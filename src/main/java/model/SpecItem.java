package model;

/**
 * One spec row: a name and its value; an empty value makes the row a group title.
 */
public class SpecItem {
    public String name;
    public String value;

    public SpecItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
