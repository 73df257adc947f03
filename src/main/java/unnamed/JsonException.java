package unnamed;

/**
 * A JSON text that can't be read, or a key that it lacks.
 */

public final class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
