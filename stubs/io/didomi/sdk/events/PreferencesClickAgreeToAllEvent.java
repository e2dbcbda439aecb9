// Stand-in for the Didomi consent SDK's PreferencesClickAgreeToAllEvent: sent to the event listeners when Agree to all was pressed on the preferences.
package io.didomi.sdk.events;

public class PreferencesClickAgreeToAllEvent {
}
