package model;

/**
 * One spec row: a is the name, b the value; an empty value makes the row a group title.
 */
public class SpecItem {
    public String a;
    public String b;

    public SpecItem(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
