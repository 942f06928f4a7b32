package utilities;

/**
 * Input that a screen refuses; its message is shown in an error alert.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }

    public String getTitle() {
        return "Error";
    }
}
