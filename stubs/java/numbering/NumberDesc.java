// Stand-in for the phone-number library's number description: the pattern a number must match.
package numbering;

public final class NumberDesc {
    public String pattern = "";
}
