package results;

/**
 * The result of a finished load.
 */
public class LoadResult {
}
