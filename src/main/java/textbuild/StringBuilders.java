package textbuild;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder startWith(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
