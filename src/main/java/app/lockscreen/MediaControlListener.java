package app.lockscreen;

/**
 * The player card's link to the service that holds the active media session.
 */
public interface MediaControlListener {
}
