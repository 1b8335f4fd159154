package app.flight.support;

/**
 * FollowActivity keeps one of these per screen; nothing reads from it yet.
 */
public class DataHelper {
}
