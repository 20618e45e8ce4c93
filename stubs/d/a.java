package d;

/**
 * Stand-in of the weather SDK's ad holder, which can't be had here (the app reaches it under its
 * shrunk name): a.a() is the one instance.
 */
public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }
}
