// Stand-in for the view-animation library's animator base class (minified name in this code),
// built on the platform animators: each animator can make the platform animator that runs it.
package P4;

public abstract class a_2 {
    public android.animation.Animator running;

    public abstract android.animation.Animator build();

    // Cancels the animation when it runs.
    public void c() {
        if (running != null) {
            running.cancel();
        }
    }
}
