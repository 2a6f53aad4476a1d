/*
 * The callback RateDialog runs when the user answers no to liking the app.
 */
package mobi.alriro.lib.rate;

/** Where a user who does not like the app is sent to tell why. */
public interface Feedback {
    void startFeedback();
}
