package app.lockscreen;

/**
 * The notification list's link to the overlay and the service.
 */
public interface ServiceConnector {
}
