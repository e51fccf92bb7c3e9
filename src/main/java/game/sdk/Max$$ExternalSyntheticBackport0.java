/*
 * Declares an empty public final class with no members in package game.sdk.
 */
package game.sdk;

public final class Max$$ExternalSyntheticBackport0 {
}
