package invocation;

/**
 * Interface which should be used for executing {@link Task2} instances.
 */
public interface Invoker {
    /**
     * Invoke the supplied {@link Task2} instance.
     *
     * @param <T>  return type of the task
     * @param task task to invoke
     * @return object of generic type
     */
    public <T> T invoke(Task2<T> task);

    /**
     * Executable task
     *
     * @param <T> return type defined by the task
     */
    public interface Task2<T> {
        /**
         * Implement this method to provide task execution logic
         *
         * @return return value defined by generic parameter type
         */
        public T execute();
    }
}
