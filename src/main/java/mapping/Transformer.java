package mapping;

/**
 * A {@link Function} from elements of type T to a {@link Result}.
 */
public interface Transformer<T> extends Function<T, Result> {

    // no interface methods
}
