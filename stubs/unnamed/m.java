/*
 * Stand-in for the ads SDK's listener class: the ads service is not rebuilt here. Every callback is
 * empty; a() loaded, a(int) failed with an error code, b() opened, c() closed.
 */
package unnamed;

public abstract class m {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
