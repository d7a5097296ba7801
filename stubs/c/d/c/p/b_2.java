// Stand-in for Firebase's received message (not the real SDK): a notification with a title and body.
package c.d.c.p;

public class b_2 {
    private final a_2 notification;

    public b_2(String title, String body) {
        notification = new a_2(title, body);
    }

    /** The message's notification. */
    public a_2 c() {
        return notification;
    }

    public static class a_2 {
        public final String a;
        public final String b;

        a_2(String title, String body) {
            a = title;
            b = body;
        }
    }
}
