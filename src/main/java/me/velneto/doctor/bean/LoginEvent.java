package me.velneto.doctor.bean;

/**
 * Posted on the EventBus when the login has to be done again (API Result 404 or logout).
 */
public class LoginEvent {
    private String message;

    /**
     * The message is stored as given, and null is accepted.
     */
    public LoginEvent(String message) {
        this.message = message;
    }
}
