// Stand-in for the Didomi consent SDK's PreferencesClickDisagreeToAllEvent: sent to the event listeners when Disagree to all was pressed on the preferences.
package io.didomi.sdk.events;

public class PreferencesClickDisagreeToAllEvent {
}
