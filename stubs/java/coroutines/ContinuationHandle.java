// Stand-in for the Kotlin continuation that a suspending call resumes with its result.
package coroutines;

public interface ContinuationHandle {
    void resumeWith(Object result);
}
