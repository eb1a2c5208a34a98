package app.functions;

/**
 * Maps one value to another.
 */
public interface Mapper<I, O> {
    O map(I input);
}
