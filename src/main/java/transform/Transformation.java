package transform;

/**
 * A transformation that load options can carry and hand to the loader.
 */
public interface Transformation {
}
